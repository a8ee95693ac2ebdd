// Stand-in for ChestBlockEntity (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27]; private Component name;
    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.f_58918_, pos, state); Arrays.fill(items, ItemStack.f_41583_); }
    public int m_6643_() { return items.length; } // getContainerSize
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; } // getItem
    public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < items.length) { items[slot] = stack; m_6596_(); } } // setItem
    public boolean m_7983_() { for (ItemStack s : items) if (!s.m_41619_()) return false; return true; } // isEmpty
    public void m_58638_(Component name) { this.name = name; } // setCustomName
    public Component m_7755_() { return name != null ? name : Component.m_237115_("container.chest"); } // getName
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The name is saved as plain text and read back as a literal, while the game saves the
        // component as JSON, so styling and translation keys are lost here.
        if (name != null) tag.m_128359_("CustomName", name.getString());
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) if (!items[i].m_41619_()) { CompoundTag t = new CompoundTag(); t.m_128344_("Slot", (byte) i); items[i].m_41739_(t); list.add(t); }
        tag.m_128365_("Items", list);
    }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        name = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        Arrays.fill(items, ItemStack.f_41583_);
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) { CompoundTag t = list.m_128728_(i); int slot = t.m_128445_("Slot") & 255; if (slot < items.length) items[slot] = ItemStack.m_41712_(t); }
    }
}
