/*
 * Builds a Recipe per call, resolving both constructor arguments from the scope; the params are
 * ignored.
 */
package localizationfactories

import app.params.ParamsHolder
import app.resolve.resolve
import com.allevan.core.localization.recipe.Recipe
import scope.Scope

object RecipeSource : (Scope, ParamsHolder) -> Recipe {
    override fun invoke(scope: Scope, params: ParamsHolder): Recipe = Recipe(scope.resolve(), scope.resolve())
}
