/*
 * Builds a LocalizationService per call, resolving its LocalizationProvider from the scope; the
 * params go unused.
 */
package localizationfactories

import app.params.ParamsHolder
import app.resolve.resolve
import localization.LocalizationService
import scope.Scope

object LocalizationServiceSource : (Scope, ParamsHolder) -> LocalizationService {
    override fun invoke(scope: Scope, params: ParamsHolder): LocalizationService = LocalizationService(scope.resolve())
}
