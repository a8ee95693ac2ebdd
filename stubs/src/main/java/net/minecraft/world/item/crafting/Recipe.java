// Stand-in for Recipe (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public interface Recipe {
    List<Ingredient> m_7527_(); // getIngredients
    ItemStack m_8043_(RegistryAccess access); // getResultItem
    RecipeType<?> m_6671_(); // getType
}
