/*
 * Defines a lifecycle-aware permission handler whose request methods return flows, with one
 * permission set shared by all implementations through the companion.
 */
package permissions

import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.PermissionRequester

public interface PermissionHandler : LifecycleObserver {

    public companion object {
        /**
         * A writable backing set that starts empty and can be updated by any holder; readers
         * collect permissionEvents, which is a read-only StateFlow view of this same state.
         */
        public val permissionState: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())
        public val permissionEvents: StateFlow<Set<String>> = permissionState.asStateFlow()
    }

    public fun requestPermissions(settingsPanelConfig: SettingsPanelConfig, vararg permissions: String): Flow<*>

    public fun requestPermissionsWithRationale(
        permissionRequester: PermissionRequester,
        rationalePanelConfig: RationalePanelConfig?,
        settingsPanelConfig: SettingsPanelConfig?,
        vararg permissions: String
    ): Flow<*>

    public fun hasPermissions(vararg permissions: String): Boolean

    public fun getPermissions(): Set<String>

    public fun updatePermissions(permissions: List<String>)

}
