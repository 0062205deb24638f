package location.service

import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import permissions.PermissionHandler
import permissions.RationalePanelConfig
import permissions.SettingsPanelConfig
import ui.PermissionRequester

/**
 * Test double for the PermissionHandler the program does not bind yet: answers from the
 * permissions the device (Robolectric's shadow) holds and never asks.
 */
class DevicePermissionHandler(private val context: Context) : PermissionHandler {
    override fun requestPermissions(settingsPanelConfig: SettingsPanelConfig, vararg permissions: String): Flow<*> = emptyFlow<Boolean>()
    override fun requestPermissionsWithRationale(
        permissionRequester: PermissionRequester, rationalePanelConfig: RationalePanelConfig?,
        settingsPanelConfig: SettingsPanelConfig?, vararg permissions: String
    ): Flow<*> = emptyFlow<Boolean>()
    override fun hasPermissions(vararg permissions: String): Boolean =
        permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    override fun getPermissions(): Set<String> = emptySet()
    override fun updatePermissions(permissions: List<String>) {}
}
