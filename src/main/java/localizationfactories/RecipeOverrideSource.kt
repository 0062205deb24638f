/*
 * Builds a RecipeOverride per call, resolving each of its three constructor arguments from the
 * scope; the params go unused.
 */
package localizationfactories

import app.params.ParamsHolder
import app.resolve.resolve
import com.allevan.core.localization.recipe.RecipeOverride
import scope.Scope

object RecipeOverrideSource : (Scope, ParamsHolder) -> RecipeOverride {
    override fun invoke(scope: Scope, params: ParamsHolder): RecipeOverride =
        RecipeOverride(scope.resolve(), scope.resolve(), scope.resolve())
}
