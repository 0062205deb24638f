package app.modules2

import app.lorroren.storage.lorroRenStorage
import app.localstorage.ProjectLocalStorage
import app.requests.PermissionRequester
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

            val localStorage = (Lookup.resolve(manager.storage) as ProjectLocalStorage).storage

            // Fetch current state of permissions, add new permissions and update the state
            AskedPermissionsStore(lorroRenStorage(localStorage)).askedPermissions.value.toMutableSet().apply {
                // The stored set is the union of earlier and newly asked permissions, so
                // duplicates collapse.
                addAll(permissions)
            }.let { newAskedPermissions ->
                AskedPermissionsStore(lorroRenStorage(localStorage)).askedPermissions.value = newAskedPermissions
            }

            // trySend does not suspend; its failure result is ignored.
            scope.trySend(permissionsResults)
        }

        // Keeps the producer open until the collector cancels it.
        scope.awaitClose()
    }
}
