// Stand-in for CreativeModeTab (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component title; private final Supplier<ItemStack> icon; private final DisplayItemsGenerator generator;
    private List<ItemStack> items;
    private CreativeModeTab(Builder b) { title = b.title; icon = b.icon; generator = b.generator; }
    public static Builder builder() { return new Builder(); }
    public Component m_40786_() { return title; } // getDisplayName
    public ItemStack m_40787_() { return icon == null ? ItemStack.f_41583_ : icon.get(); } // getIconItem
    public List<ItemStack> m_261235_() { // getDisplayItems
        // Builds the list on the first call with empty parameters and keeps it; the game's tab
        // holds nothing here until buildContents fills it using feature flags and permissions.
        if (items == null) { List<ItemStack> out = new ArrayList<>(); if (generator != null) generator.m_257865_(new ItemDisplayParameters(), out::add); items = out; }
        return items;
    }

    public static class Builder {
        private Component title = Component.m_237119_(); private Supplier<ItemStack> icon; private DisplayItemsGenerator generator;
        public Builder m_257941_(Component c) { title = c; return this; } // title
        public Builder m_257737_(Supplier<ItemStack> s) { icon = s; return this; } // icon
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; } // displayItems
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); } // build
    }
    @FunctionalInterface public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); } // accept
    public static class ItemDisplayParameters { }
    @FunctionalInterface public interface Output {
        void m_246342_(ItemStack stack); // accept(ItemStack)
        default void m_246326_(Item item) { m_246342_(new ItemStack(item)); } // accept(ItemLike)
    }
}
