package app.modules2

import permissions.RationalePanelConfig
import ui.PermissionRequester
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Shows the rationale dialog and waits until the scope is closed.
 */
internal class ShowRationaleDialogContinuation(
    private val manager: ConcretePermissionManager,
    private val rationale: RationalePanelConfig,
    private val requester: PermissionRequester,
    private val permissions: Array<String>
){
    /**
     * The callback sends the answer into scope later, so this must not return before the scope
     * closes.
     */
    suspend operator fun invoke(scope: ProducerScope<Boolean>) {
        // Show the rationale dialog
        manager.alertPresenter.showAlert(
            title = rationale.title,
            message = rationale.message.orEmpty(),
            positiveText = rationale.positiveButtonString,
            negativeText = null,
            onPositiveClick = RationaleCallback(
                manager = manager,
                scope = scope,
                requester = requester,
                permissions = permissions
            ),
            onNegativeClick = null,
            cancelable = false
        )
        // Wait until the scope is closed
        scope.awaitClose()
    }

    /**
     * Requests the permissions and sends whether all of them were granted (true when there is no result).
     */
    internal class RationaleResultCollector(
        private val result: ProducerScope<Boolean>,
        private val manager: ConcretePermissionManager,
        private val requester: PermissionRequester,
        private val permissions: Array<String>
    ) {
        suspend fun run() {
            // first() cancels the inner flow after one value, which ends its awaitClose. With an
            // empty map the result is true. With CAMERA=true and LOCATION=false it is false,
            // because every value must be true.
            val granted = channelFlow { RequestPermissionsContinuation(requester, permissions, manager).invoke(this) }
                .first()
                .takeIf(Map<*, *>::isNotEmpty)
                ?.values
                ?.all { it }
                ?: true
            // A failed trySend is not retried, so the answer is lost.
            result.trySend(granted)
        }
    }

    /**
     * The positive button: asks for the permissions and sends the answer to [scope].
     */
    internal class RationaleCallback(
        private val manager: ConcretePermissionManager,
        private val scope: ProducerScope<Boolean>,
        private val requester: PermissionRequester,
        private val permissions: Array<String>
    ) : () -> Unit {
        override fun invoke() {
            scope.launch { RationaleResultCollector(scope, manager, requester, permissions).run() }
        }
    }
}
