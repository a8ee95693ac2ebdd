// Stand-in for RecipeManager (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

public class RecipeManager {
    private final List<Recipe> recipes = new ArrayList<>();
    /**
     * The game's RecipeManager has no add method.
     */
    public void add(Recipe r) { recipes.add(r); }
    @SuppressWarnings("unchecked")
    public <T extends Recipe> List<T> m_44013_(RecipeType<T> type) { List<T> out = new ArrayList<>(); for (Recipe r : recipes) if (r.m_6671_() == type) out.add((T) r); return out; } // getAllRecipesFor
}
