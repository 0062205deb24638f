/*
 * Declares the notification permission operations: a one-time status read, a status flow, Boolean
 * flows for the settings-panel and request paths, and a settings Intent built from a Context.
 */
package app.notification.permission2

import android.content.Context
import android.content.Intent
import ui.PermissionRequester
import permissions.AuthorizationStatus
import permissions.SettingsPanelConfig
import kotlinx.coroutines.flow.Flow

interface NotificationPermissionService {
    fun getPermissionStatus(): AuthorizationStatus
    fun getAuthorizationStatusFlow(): AuthorizationStatusFlow
    fun isGrantedFlow(config: SettingsPanelConfig): Flow<Boolean>
    fun requestPermission(activity: PermissionRequester): Flow<Boolean>
    fun createSettingsIntent(context: Context): Intent
}
