// Stand-in for Inventory (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = slots(36); // items
    public final List<ItemStack> f_35975_ = slots(4); // armor (feet, legs, chest, head)
    public final List<ItemStack> f_35976_ = slots(1); // offhand
    public int f_35977_; // selected
    public final Player f_35978_; // player
    public Inventory(Player player) { this.f_35978_ = player; }
    private static List<ItemStack> slots(int n) { return new ArrayList<>(Arrays.asList(filled(n))); }
    private static ItemStack[] filled(int n) { ItemStack[] a = new ItemStack[n]; Arrays.fill(a, ItemStack.f_41583_); return a; }
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; } // getSelected
    public void m_36068_() { for (List<ItemStack> l : List.of(f_35974_, f_35975_, f_35976_)) for (int i = 0; i < l.size(); i++) l.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i); } // tick: each stack's inventoryTick
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); } // getContainerSize
    private List<ItemStack> listFor(int[] slot) {
        if (slot[0] < f_35974_.size()) return f_35974_;
        slot[0] -= f_35974_.size();
        if (slot[0] < f_35975_.size()) return f_35975_;
        slot[0] -= f_35975_.size();
        return slot[0] < f_35976_.size() ? f_35976_ : null;
    }
    public ItemStack m_8020_(int index) { int[] s = {index}; List<ItemStack> l = index < 0 ? null : listFor(s); return l == null ? ItemStack.f_41583_ : l.get(s[0]); } // getItem
    public void m_6836_(int index, ItemStack stack) { int[] s = {index}; List<ItemStack> l = index < 0 ? null : listFor(s); if (l != null) l.set(s[0], stack); } // setItem
    public int m_36050_() { for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i; return -1; } // getFreeSlot
    /**
     * Returns false whenever items remain, unlike the game, which returns true when some were
     * taken, fills the selected slot and offhand first, and lets creative players take everything.
     */
    public boolean m_36054_(ItemStack stack) { // add: merges into matching stacks, then free slots; leaves the rest in the stack
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack here = f_35974_.get(i);
            if (here.m_41619_() || !ItemStack.m_150942_(here, stack) || !here.m_41753_()) continue;
            int move = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
            if (move > 0) { here.m_41769_(move); stack.m_41774_(move); }
        }
        while (!stack.m_41619_()) {
            int free = m_36050_();
            if (free < 0) return false;
            int move = Math.min(stack.m_41613_(), stack.m_41741_());
            f_35974_.set(free, stack.m_255036_(move));
            stack.m_41774_(move);
        }
        return true;
    }
    public int m_18947_(net.minecraft.world.item.Item item) { int n = 0; for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_150930_(item)) n += m_8020_(i).m_41613_(); return n; } // countItem
    public boolean m_7983_() { for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false; return true; } // isEmpty
    public void m_6211_() { for (List<ItemStack> l : List.of(f_35974_, f_35975_, f_35976_)) for (int i = 0; i < l.size(); i++) l.set(i, ItemStack.f_41583_); } // clearContent
    public void m_36006_(Inventory other) { for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i).m_41777_()); f_35977_ = other.f_35977_; } // replaceWith
}
