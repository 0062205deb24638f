package app.modules2

import app.flow.DeferredProvider
import permissions.SettingsPanelConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Shows the settings dialog and waits until the scope is closed.
 */
internal class ShowSettingsDialogContinuation(
    private val manager: ConcretePermissionManager,
    private val dialog: SettingsPanelConfig,
    private val permissions: Array<String>
) {
    /**
     * The same scope is given to both the positive callback and the dismissal path. Whichever path
     * sends first supplies the value.
     */
    suspend operator fun invoke(scope: ProducerScope<Boolean>) {
        // Show the settings dialog
        manager.alertPresenter.showAlert(
            title = dialog.title,
            message = dialog.message,
            positiveString = dialog.positiveButtonString,
            negativeString = dialog.negativeButtonString,
            positiveCallback = SettingsDialogCallback(
                config = dialog,
                manager = manager,
                permissions = permissions,
                scope = scope
            ),
            respondWhenDismissedChannel = DeferredProvider(source = scope),
            false
        )

        // Wait until the scope is closed
        scope.awaitClose()
    }

    /**
     * Forwards the next value of [ConcretePermissionManager.permissionsEvents] to [result].
     */
    internal class SettingsResultCollector(
        private val result: ProducerScope<Boolean>,
        private val manager: ConcretePermissionManager
    ) {
        /**
         * Runs once per dialog. Later events are left for other receivers.
         */
        suspend fun run() {
            // Takes exactly one event and suspends until it arrives. Throws if permissionsEvents
            // is closed.
            manager.permissionsEvents.receive().let { result.trySend(it) }
        }
    }
}
