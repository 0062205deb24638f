/*
 * Answers notification-permission questions. Devices below SDK 33 are treated as granted, and from
 * SDK 33 on the answers come from a PermissionHandler for the POST_NOTIFICATIONS runtime
 * permission. The status can be read once or observed as a flow that re-reads it on each
 * permission event. The permission can also be requested, and an intent can be built that opens
 * the app's notification settings.
 */
package app.notification.permission2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.Settings
import ui.PermissionRequester
import app.config.AppConfigRepository
import permissions.AuthorizationStatus
import permissions.PermissionHandler
import permissions.SettingsPanelConfig
import app.listing2.SourceFlow
import kotlinx.coroutines.flow.Flow

class ConcreteNotificationPermissionService(
    private val permissionManager: PermissionHandler,
    private val buildConfigProvider: AppConfigRepository
) : NotificationPermissionService {

    companion object {
        /**
         * POST_NOTIFICATIONS became a runtime permission at this SDK level, so lower levels skip
         * the handler.
         */
        private const val ANDROID_13 = 33
    }

    override fun getPermissionStatus(): AuthorizationStatus {
        return if (buildConfigProvider.sdkVersion() >= ANDROID_13) {
            if (permissionManager.hasPermissions(Manifest.permission.POST_NOTIFICATIONS)) {
                AuthorizationStatus.Granted
            } else if (permissionManager.getPermissions().contains(Manifest.permission.POST_NOTIFICATIONS)) {
                AuthorizationStatus.Pending
            } else {
                AuthorizationStatus.Unknown
            }
        } else {
            // For example, sdkVersion() 30 returns Granted without consulting the handler.
            AuthorizationStatus.Granted
        }
    }

    override fun getAuthorizationStatusFlow(): AuthorizationStatusFlow {
        // The event stream comes from PermissionHandler's companion, so every flow built here
        // observes the same events.
        return AuthorizationStatusFlow(PermissionHandler.permissionEvents, this)
    }

    override fun isGrantedFlow(config: SettingsPanelConfig): Flow<Boolean> {
        return permissionManager.requestPermissions(config) as Flow<Boolean>
    }

    override fun requestPermission(activity: PermissionRequester): Flow<Boolean> {
        // The request goes out without rationale or settings panels, and only on SDK 33 or later.
        return if (buildConfigProvider.sdkVersion() >= ANDROID_13) {
            permissionManager.requestPermissionsWithRationale(
                permissionRequester = activity,
                rationalePanelConfig = null,
                settingsPanelConfig = null,
                Manifest.permission.POST_NOTIFICATIONS
            ) as Flow<Boolean>
        } else {
            SourceFlow(true, 1) as Flow<Boolean>
        }
    }

    override fun createSettingsIntent(context: Context): Intent {
        return Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
    }
}
