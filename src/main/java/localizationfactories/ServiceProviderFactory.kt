package localizationfactories

import app.params.ParamsHolder
import localization.LocalizationService
import scope.Scope

/**
 * The binding factory for [LocalizationService]; the source builds each instance.
 */
class ServiceProviderFactory(source: (Scope, ParamsHolder) -> LocalizationService) : (Scope, ParamsHolder) -> LocalizationService by source
