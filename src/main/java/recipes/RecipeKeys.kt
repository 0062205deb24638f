package recipes

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey

/**
 * The keys of the registered recipes.
 */
fun Collection<RecipeConfigSource>.toRecipeKeySet(): Set<ContentRecipeKey> = map { it.key }.toSet()
