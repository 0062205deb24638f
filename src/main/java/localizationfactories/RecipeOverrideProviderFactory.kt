package localizationfactories

import app.params.ParamsHolder
import com.allevan.core.localization.recipe.RecipeOverride
import scope.Scope

/**
 * The binding factory for [RecipeOverride]; the source builds each instance.
 */
class RecipeOverrideProviderFactory(source: (Scope, ParamsHolder) -> RecipeOverride) : (Scope, ParamsHolder) -> RecipeOverride by source
