// Stand-in for ItemEntity (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay, age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_7678_(x, y, z, 0.0F, 0.0F);
        this.item = stack;
    }

    public ItemStack m_32055_() { return item; } // getItem
    public void m_32045_(ItemStack stack) { this.item = stack; } // setItem
    public void m_32010_(int ticks) { this.pickupDelay = ticks; } // setPickUpDelay
    public void m_32061_() { this.pickupDelay = 10; } // setDefaultPickUpDelay
    public boolean m_32063_() { return pickupDelay > 0; } // hasPickUpDelay

    @Override
    public void m_8119_() { // tick
        if (item.m_41619_()) { m_146870_(); return; }
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // Despawns at a flat 6000 ticks and never merges with nearby stacks; the game merges them
        // and never despawns an item whose age is -32768.
        if (++age >= 6000) { m_146870_(); return; }
        if (pickupDelay == 0)
            for (Player p : m_9236_().m_6443_(Player.class, m_20191_().m_82377_(1.0, 0.5, 1.0), p -> p.m_6084_() && !p.m_5833_())) {
                m_6123_(p);
                if (!m_6084_()) break;
            }
    }

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData: the stack with its age and pickup delay
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        age = tag.m_128448_("Age");
        pickupDelay = tag.m_128448_("PickupDelay");
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    public void m_6123_(Player player) { // playerTouch
        if (m_9236_().f_46443_ || pickupDelay != 0 || item.m_41619_()) return;
        int before = item.m_41613_();
        if (player.m_150109_().m_36054_(item) && (item.m_41619_() || item.m_41613_() == before)) m_146870_();
    }
}
