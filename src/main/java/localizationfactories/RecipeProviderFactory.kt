package localizationfactories

import app.params.ParamsHolder
import com.allevan.core.localization.recipe.Recipe
import scope.Scope

/**
 * The binding factory for [Recipe]; the source builds each instance.
 */
class RecipeProviderFactory(source: (Scope, ParamsHolder) -> Recipe) : (Scope, ParamsHolder) -> Recipe by source
