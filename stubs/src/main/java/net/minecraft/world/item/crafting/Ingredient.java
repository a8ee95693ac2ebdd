// Stand-in for Ingredient (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]); // EMPTY
    private final ItemStack[] items;
    private Ingredient(ItemStack[] items) { this.items = items; }
    public static Ingredient m_43929_(Item... items) { return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); } // of(ItemLike...)
    public static Ingredient m_43927_(ItemStack... stacks) { return new Ingredient(stacks.clone()); } // of(ItemStack...)
    public ItemStack[] m_43908_() { return items; } // getItems
    public boolean m_43947_() { return items.length == 0; } // isEmpty
    @Override public boolean test(ItemStack s) { if (s == null) return false; for (ItemStack i : items) if (s.m_150930_(i.m_41720_())) return true; return false; }
}
