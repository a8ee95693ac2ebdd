// Stand-in for ItemStack (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0); // EMPTY
    private final Item item; private int count; private CompoundTag tag;
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public static ItemStack m_41712_(CompoundTag t) { return t.m_128461_("id").isEmpty() ? f_41583_ : Items.byId(t.m_128461_("id"), t); } // of
    public CompoundTag m_41739_(CompoundTag t) { // save
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(m_41720_());
        t.m_128359_("id", id == null ? "minecraft:air" : id.toString()); t.m_128344_("Count", (byte) count);
        if (tag != null) t.m_128365_("tag", tag.m_6426_());
        return t;
    }
    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; } // isEmpty
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; } // getItem
    public void m_41666_(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) { if (!m_41619_()) item.m_6883_(this, level, entity, slot, selected); } // inventoryTick
    public boolean m_150930_(Item i) { return m_41720_() == i; } // is
    public int m_41613_() { return m_41619_() ? 0 : count; } // getCount
    public void m_41764_(int n) { if (this != f_41583_) count = n; } // setCount
    public void m_41769_(int n) { m_41764_(count + n); } // grow
    public void m_41774_(int n) { m_41764_(count - n); } // shrink
    public ItemStack m_41620_(int n) { int k = Math.min(n, m_41613_()); ItemStack s = m_41777_(); s.m_41764_(k); m_41774_(k); return s; } // split
    public ItemStack m_41777_() { if (m_41619_()) return f_41583_; ItemStack s = new ItemStack(item, count); if (tag != null) s.tag = tag.m_6426_(); return s; } // copy
    public ItemStack m_255036_(int n) { ItemStack s = m_41777_(); if (!s.m_41619_()) s.m_41764_(n); return s; } // copyWithCount
    public int m_41741_() { return m_41720_().m_41459_(); } // getMaxStackSize
    public boolean m_41753_() { return m_41741_() > 1 && !m_41763_(); } // isStackable
    public boolean m_41782_() { return tag != null; } // hasTag
    public CompoundTag m_41783_() { return tag; } // getTag
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; } // getOrCreateTag
    public void m_41751_(CompoundTag t) { tag = t; } // setTag
    public CompoundTag m_41698_(String key) { CompoundTag t = m_41784_(); if (!t.m_128425_(key, 10)) t.m_128365_(key, new CompoundTag()); return t.m_128469_(key); } // getOrCreateTagElement
    public void m_41749_(String key) { if (tag != null) tag.m_128473_(key); } // removeTagKey
    public int m_41776_() { return m_41720_().m_41462_(); } // getMaxDamage
    public boolean m_41763_() { return !m_41619_() && m_41776_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); } // isDamageableItem
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; } // isDamaged
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); } // getDamageValue
    public void m_41721_(int d) { m_41784_().m_128405_("Damage", Math.max(0, d)); } // setDamageValue
    /**
     * No Unbreaking roll here: each call adds the full amount, where the game's ItemStack lets
     * Unbreaking skip some of the damage.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) { // hurtAndBreak
        if (!m_41763_() || entity.m_9236_().f_46443_ || entity instanceof Player p && p.m_150110_().f_35937_) return;
        int d = m_41773_() + amount;
        m_41721_(d);
        if (d >= m_41776_()) { onBroken.accept(entity); m_41774_(1); m_41721_(0); }
    }
    /**
     * Treats the stored Name as literal text; the game parses it as a JSON text component.
     */
    public Component m_41786_() { // getHoverName
        CompoundTag d = tag == null ? null : tag.m_128469_("display");
        if (d != null && d.m_128425_("Name", 8)) return Component.m_237113_(d.m_128461_("Name"));
        return m_41720_().m_7626_(this);
    }
    /**
     * Stores the plain string of the name, where the game stores it as JSON text, so any styling
     * is lost.
     */
    public ItemStack m_41714_(Component name) { m_41698_("display").m_128359_("Name", name.getString()); return this; } // setHoverName
    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128425_("Name", 8); } // hasCustomHoverName
    public Rarity m_41791_() { return m_41720_().m_41460_(this); } // getRarity
    public boolean m_41790_() { return m_41720_().m_5812_(this); } // hasFoil
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); } // isSameItem
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag)); } // isSameItemSameTags
    public static boolean m_41728_(ItemStack a, ItemStack b) { return a.m_41613_() == b.m_41613_() && m_150942_(a, b); } // matches
    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
