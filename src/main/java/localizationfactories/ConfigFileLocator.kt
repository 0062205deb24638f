package localizationfactories

import app.params.ParamsHolder
import app.resolve.resolve
import localization.LocalizationManager
import localization.LocalizationProvider
import scope.Scope

/**
 * Builds the [LocalizationManager], which parses the locale files with the registry's Json.
 */
object ConfigFileLocator : (Scope, ParamsHolder) -> LocalizationProvider {
    override fun invoke(scope: Scope, params: ParamsHolder): LocalizationProvider = LocalizationManager(scope.resolve())
}
