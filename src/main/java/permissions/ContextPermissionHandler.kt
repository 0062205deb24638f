package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import ui.PermissionRequester

/**
 * The permission handler where no screen asks the user: it answers which permissions the app
 * holds, and a request gives whether they are all granted now. A screen that can ask the user
 * brings its own handler.
 */
class ContextPermissionHandler(private val context: Context) : PermissionHandler {
    override fun requestPermissions(settingsPanelConfig: SettingsPanelConfig, vararg permissions: String): Flow<*> =
        flowOf(hasPermissions(*permissions))

    override fun requestPermissionsWithRationale(
        permissionRequester: PermissionRequester,
        rationalePanelConfig: RationalePanelConfig?,
        settingsPanelConfig: SettingsPanelConfig?,
        vararg permissions: String
    ): Flow<*> = flowOf(hasPermissions(*permissions))

    override fun hasPermissions(vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    override fun getPermissions(): Set<String> = PermissionHandler.permissionState.value

    override fun updatePermissions(permissions: List<String>) {
        PermissionHandler.permissionState.update { permissions.filter { hasPermissions(it) }.toSet() }
    }
}
