/*
 * Contract for location permission handling: synchronous status checks, a state flow of the
 * status, permission requests that emit whether the user granted them, and initialize, which keeps
 * running to drive region monitoring.
 */
package location.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import permissions.AuthorizationStatus
import permissions.RationalePanelConfig
import permissions.SettingsPanelConfig
import ui.PermissionRequester

interface LocationService {
    fun getPermissionStatus(): AuthorizationStatus

    fun getPermissionStateFlow(): StateFlow<AuthorizationStatus>

    /**
     *    Long-running operation, launch in appropriate app scope when initializing.
     */
    suspend fun initialize()

    /**
     *  Shows a dialog to request permission
     */
    fun requestPermissions(
        requester: PermissionRequester,
        rationalePanelConfig: RationalePanelConfig,
        settingsPanelConfig: SettingsPanelConfig,
        backgroundPermission: Boolean
    ): Flow<Boolean>

    fun hasLocationPermission(): Boolean
}
