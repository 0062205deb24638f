package localizationfactories

import app.params.ParamsHolder
import localization.LocalizationProvider
import scope.Scope

/**
 * The binding factory for [LocalizationProvider]; the source builds each instance.
 */
class LocalizationProviderFactory(source: (Scope, ParamsHolder) -> LocalizationProvider) : (Scope, ParamsHolder) -> LocalizationProvider by source
