package definitions

import app.account2.DeleteAccountService
import app.params.ParamsHolder
import app.repository.RegistrationRepository
import app.resolve.resolve
import kotlinx.coroutines.runBlocking
import scope.Scope

/**
 * AccountDeletionAssembly's DeleteAccountService binding: the Pelvalia service for the URL the
 * resolve gives (the feature's apiUrl), else the registration configuration's
 * accountDeletionApiUrl. Kind 3 is the only kind bound.
 */
class DeleteAccountServiceDefinition(val kind: Int) : (Scope, ParamsHolder) -> DeleteAccountService {
    override fun invoke(scope: Scope, params: ParamsHolder): DeleteAccountService = PelvaliaDeleteAccountService(
        params.values.firstOrNull() as? String
            ?: runBlocking { scope.resolve<RegistrationRepository>().configuration()?.accountDeletionApiUrl }.orEmpty(),
        scope.resolve(),
        scope.resolve(),
    )
}
