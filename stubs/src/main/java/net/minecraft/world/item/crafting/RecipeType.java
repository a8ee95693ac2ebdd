// Stand-in for RecipeType (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.crafting;

public class RecipeType<T extends Recipe> {
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>("crafting"); // CRAFTING
    public static final RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>("smelting"); // SMELTING
    private final String name;
    private RecipeType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
