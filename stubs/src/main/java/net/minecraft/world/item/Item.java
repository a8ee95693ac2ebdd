// Stand-in for Item (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize, maxDamage; private final Rarity rarity; private final boolean fireResistant;
    private String descriptionId;
    private Object renderProperties;
    public Item(Properties p) { maxStackSize = p.maxStackSize; maxDamage = p.maxDamage; rarity = p.rarity; fireResistant = p.fireResistant; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); } // use
    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; } // useOn
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { } // inventoryTick
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { } // appendHoverText
    /**
     * Always false here; the game's Item returns whether the stack is enchanted.
     */
    public boolean m_5812_(ItemStack stack) { return false; } // isFoil
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }
    public Object getRenderPropertiesInternal() { if (renderProperties == null) { initializeClient(e -> renderProperties = e); if (renderProperties == null) renderProperties = IClientItemExtensions.DEFAULT; } return renderProperties; } // the client extensions Forge keeps from initializeClient
    public Item m_5456_() { return this; } // asItem
    public ItemStack m_7968_() { return new ItemStack(this); } // getDefaultInstance
    public int m_41459_() { return maxStackSize; } // getMaxStackSize
    public int m_41462_() { return maxDamage; } // getMaxDamage
    public boolean m_41465_() { return maxDamage > 0; } // canBeDepleted
    public boolean m_41475_() { return fireResistant; } // isFireResistant
    /**
     * Ignores the stack; the game's Item raises the rarity of an enchanted stack, common and
     * uncommon to rare, rare to epic.
     */
    public Rarity m_41460_(ItemStack stack) { return rarity; } // getRarity
    public String m_5524_() { // getDescriptionId
        if (descriptionId == null) { ResourceLocation id = ForgeRegistries.ITEMS.getKey(this); descriptionId = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'); }
        return descriptionId;
    }
    public String m_5671_(ItemStack stack) { return m_5524_(); } // getDescriptionId(stack)
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); } // getName
    @Override public String toString() { ResourceLocation id = ForgeRegistries.ITEMS.getKey(this); return id == null ? super.toString() : id.m_135815_(); }

    public static class Properties {
        int maxStackSize = 64, maxDamage; Rarity rarity = Rarity.COMMON; boolean fireResistant;
        public Properties m_41487_(int n) { if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack."); maxStackSize = n; return this; } // stacksTo
        public Properties m_41503_(int n) { maxDamage = n; maxStackSize = 1; return this; } // durability
        public Properties m_41499_(int n) { return maxDamage == 0 ? m_41503_(n) : this; } // defaultDurability
        public Properties m_41497_(Rarity r) { rarity = r; return this; } // rarity
        public Properties m_41486_() { fireResistant = true; return this; } // fireResistant
    }
}
