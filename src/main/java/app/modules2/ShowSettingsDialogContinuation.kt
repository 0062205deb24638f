package app.modules2

import permissions.SettingsPanelConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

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
            positiveText = dialog.positiveButtonString,
            negativeText = dialog.negativeButtonString,
            onPositiveClick = SettingsDialogCallback(
                config = dialog,
                manager = manager,
                permissions = permissions,
                scope = scope
            ),
            onNegativeClick = { scope.trySend(false) },
            cancelable = false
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

    /**
     * The positive button: opens the settings screen of the config and, once the user comes
     * back, sends whether the permissions are now granted.
     */
    internal class SettingsDialogCallback(
        private val config: SettingsPanelConfig,
        private val manager: ConcretePermissionManager,
        private val permissions: Array<String>,
        private val scope: ProducerScope<Boolean>
    ) : () -> Unit {
        override fun invoke() {
            scope.launch { SettingsResultCollector(scope, manager).run() }
            manager.settingsLauncher?.launch(PermissionsContract.PermissionsContractData(config.intentToOpen, permissions.toSet()))
        }
    }
}
