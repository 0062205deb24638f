package app.modules2

import app.lorroren.storage.lorroRenStorage
import app.localstorage.ProjectLocalStorage
import ui.PermissionRequester
import app.requests.RequestHelpers
import app.resolve.Lookup
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Requests the permissions, stores them as asked and sends the results to the scope.
 */
internal class RequestPermissionsContinuation(
    private val requester: PermissionRequester,
    private val permissions: Array<String>,
    private val manager: ConcretePermissionManager
) {
    suspend operator fun invoke(scope: ProducerScope<Map<String, Boolean>>) {
        // Suspends until the requester returns one granted flag per permission.
        RequestHelpers.request(requester, *permissions).let { permissionsResults ->

            val localStorage = manager.storage.resolve().valueCache

            // Fetch current state of permissions, add new permissions and update the state
            PermissionsStorage(localStorage.lorroRenStorage()).askedPermissions.value.toMutableSet().apply {
                // The stored set is the union of earlier and newly asked permissions, so
                // duplicates collapse.
                addAll(permissions)
            }.let { newAskedPermissions ->
                PermissionsStorage(localStorage.lorroRenStorage()).askedPermissions.set(newAskedPermissions)
            }

            // trySend does not suspend; its failure result is ignored.
            scope.trySend(permissionsResults)
        }

        // Keeps the producer open until the collector cancels it.
        scope.awaitClose()
    }
}
