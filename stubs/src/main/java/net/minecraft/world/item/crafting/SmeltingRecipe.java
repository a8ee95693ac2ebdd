// Stand-in for SmeltingRecipe (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe implements Recipe {
    private final Ingredient input; private final ItemStack result;
    /**
     * Holds no cooking time or experience, unlike the game's smelting recipe.
     */
    public SmeltingRecipe(Ingredient input, ItemStack result) { this.input = input; this.result = result; }
    public List<Ingredient> m_7527_() { return List.of(input); } // getIngredients
    public ItemStack m_8043_(RegistryAccess access) { return result; } // getResultItem
    public RecipeType<?> m_6671_() { return RecipeType.f_44108_; } // getType
}
