/*
 * Decides for a list of Android runtime permissions whether to request them directly, show a
 * rationale first, or send the user to the settings, and reports the outcome as one Boolean
 * emitted by a Flow. The choice uses the set of permissions already asked, read from local storage
 * through PermissionsStorage, and the platform's rationale flag. Dialogs and system requests run
 * in continuation objects driven by channelFlow. Settings results come back through the launcher
 * that registerSettingsCallback creates at ON_CREATE.
 */
package app.modules2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.dialogs.RouteNavigator
import app.lorroren.storage.lorroRenStorage
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import permissions.PermissionHandler
import permissions.RationalePanelConfig
import permissions.SettingsPanelConfig
import ui.PermissionRequester

/**
 * @property context is the context from which the permissions are asked.
 * @property alertPresenter shows the rationale and settings alerts.
 * @property storage provides the storage in which the askedPermissions are stored.
 */
class ConcretePermissionManager(
    private val context: Context,
    val alertPresenter: RouteNavigator,
    val storage: Lookup<ProjectLocalStorage>,
    private val scope: CoroutineScope,
) : PermissionHandler {

    /**
     * Created without a capacity, so it is a rendezvous channel: a send suspends until some
     * receiver takes the value.
     */
    val permissionsEvents = Channel<Boolean>()

    /**
     * Stays null until registerSettingsCallback runs for a ComponentActivity, and stays null for
     * any other lifecycle owner.
     */
    var settingsLauncher: ActivityResultLauncher<PermissionsContract.PermissionsContractData>? = null

    override fun requestPermissions(
        settingsPanelConfig: SettingsPanelConfig, vararg permissions: String,
    ): Flow<Boolean> =
        callbackFlow {
            // Only the first result of the settings dialog is forwarded, so the returned flow
            // emits exactly one value.
            trySend(showSettingsDialog(settingsPanelConfig, *permissions).first())
            // callbackFlow fails if its block ends without awaitClose; here the flow stays open
            // after its single value until the collector cancels, so it never completes on its
            // own.
            awaitClose()
        }

    override fun requestPermissionsWithRationale(
        activity: PermissionRequester,
        rationaleCallback: RationalePanelConfig?,
        settingsPanelConfig: SettingsPanelConfig?,
        vararg permissions: String,
    ): Flow<Boolean> =
        callbackFlow {
            for (permission in permissions) {
                if (hasPermissions(permission)) {
                    continue
                }

                // Only the first permission not yet granted triggers this, and each branch then
                // acts on the whole permissions array. For example, with CAMERA granted and
                // RECORD_AUDIO never stored as asked, the first branch requests both and yields
                // true only if every value in the returned map is true.
                val granted = when {
                    // Check if permission has simply not yet been asked by the user.
                    permissions.any { it !in getPermissions() } ->
                        requestPermissionsFlow(activity, *permissions)
                            .first()
                            .all { it.value }

                    // Check else, if the user has denied permission in the past.
                    permissions.any { shouldShowRationale(activity, it) } ->
                        rationaleCallback?.let {
                            // A non-null rationale config shows the dialog and its answer becomes
                            // the result; with no config the permissions are requested again
                            // directly.
                            showRationaleDialog(it, activity, *permissions).first()
                        }
                            // Assume, nothing else is to show the user, therefore retry even with rationale.
                            ?: requestPermissionsFlow(activity, *permissions)
                                .first()
                                .all { it.value }

                    // Else, let the user grant the permissions from the settings.
                    else -> settingsPanelConfig?.let {
                        // Reuses the public settings flow; without a settings config the result is
                        // false.
                        requestPermissions(it, *permissions).first()
                    } ?: false
                }
                trySend(granted)
                // Suspends until the collector cancels; the return after it stops the loop, so no
                // later permission is examined and the trailing true is never sent.
                awaitClose()
                return@callbackFlow
            }

            // Reached only when every permission is already granted, including when none were
            // passed.
            trySend(true)
            awaitClose()
        }

    /**
     * Returns true for an empty argument list, since all on an empty array is true.
     */
    override fun hasPermissions(vararg permissions: String): Boolean =
        permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Builds a fresh PermissionsStorage from the resolved storage on each call, so the stored set
     * is read again every time.
     */
    override fun getPermissions(): Set<String> =
        PermissionsStorage(storage.resolve().valueCache.lorroRenStorage())
            .askedPermissions.value

    /**
     * Replaces the shared state with only those given permissions that are currently granted;
     * duplicates collapse through toSet, and an empty list clears the state.
     */
    override fun updatePermissions(permissions: List<String>) {
        PermissionHandler.permissionState.value =
            permissions.filter {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
                .toSet()
    }

    /**
     * Runs on ON_CREATE because activity result launchers have to be registered before the
     * activity reaches STARTED.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun registerSettingsCallback(lifecycleOwner: LifecycleOwner) {
        settingsLauncher = if (lifecycleOwner is ComponentActivity) {
            lifecycleOwner.registerForActivityResult(PermissionsContract()) {
                // Each result gets a new PermissionResultListener that is handed this manager.
                PermissionResultListener(this).onPermissionsResult(it)
            }
        } else null
    }

    /**
     * Each collection builds a new continuation and runs it with the producer scope, so collecting
     * twice runs it twice.
     */
    private fun showSettingsDialog(config: SettingsPanelConfig, vararg permissions: String): Flow<Boolean> =
        channelFlow { ShowSettingsDialogContinuation(this@ConcretePermissionManager, config, arrayOf(*permissions))(this) }

    /**
     * The map is keyed by permission name; requestPermissionsWithRationale counts the request as
     * granted only when every value is true.
     */
    private fun requestPermissionsFlow(requester: PermissionRequester, vararg permissions: String): Flow<Map<String, Boolean>> =
        channelFlow { RequestPermissionsContinuation(requester, arrayOf(*permissions), this@ConcretePermissionManager)(this) }

    /**
     * True means the platform suggests explaining the request, which usually follows an earlier
     * denial.
     */
    private fun shouldShowRationale(requester: PermissionRequester, permission: String): Boolean =
        requester.shouldShowRequestPermissionRationale(permission)

    private fun showRationaleDialog(config: RationalePanelConfig, requester: PermissionRequester, vararg permissions: String): Flow<Boolean> =
        channelFlow { ShowRationaleDialogContinuation(this@ConcretePermissionManager, config, requester, arrayOf(*permissions))(this) }
}
