// Stand-in for CraftingRecipe (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public class CraftingRecipe implements Recipe {
    private final List<Ingredient> ingredients; private final ItemStack result;
    /**
     * The game's CraftingRecipe is an interface, not a class.
     */
    public CraftingRecipe(List<Ingredient> ingredients, ItemStack result) { this.ingredients = ingredients; this.result = result; }
    public List<Ingredient> m_7527_() { return ingredients; } // getIngredients
    public ItemStack m_8043_(RegistryAccess access) { return result; } // getResultItem
    public RecipeType<?> m_6671_() { return RecipeType.f_44107_; } // getType
}
