/*
 * Keeps geofence regions in step with the location configuration, the current project and the
 * location permissions, and also runs location permission requests. initialize starts three
 * collectors that each write a fresh LocationState into one shared state flow. collectLatest hands
 * each value to setupLocationMonitoring, which clears regions when the project changes, refreshes
 * the exposed permission status and pushes the allowed regions to the LocationManager. The
 * permission status flow, the current project name and the region list are all written only from
 * that monitoring path.
 */
package location.service

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import app.localstorage.ProjectLocalStorage
import app.location.bindings.LocationConfigStorage
import app.resolve.Lookup
import app.work.LocationManager
import app.config.AppConfigRepository
import com.allevan.core.location.recipe.Region
import content.manager.ContentDescriptor
import localization.LocalizationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import permissions.AuthorizationStatus
import permissions.PermissionHandler
import permissions.RationalePanelConfig
import permissions.SettingsPanelConfig
import ui.PermissionRequester

/**
 * Service that handles location permissions and registers geofences. Call [initialize] at startup
 * to update geofences with location configuration as it becomes available.
 */
@Suppress("UNCHECKED_CAST")
class ConcreteLocationService(
    val context: Context,
    private val permissionHandler: PermissionHandler,
    private val locationManager: LocationManager,
    private val configStorage: LocationConfigStorage,
    private val contentDescriptor: ContentDescriptor,
    private val appConfig: AppConfigRepository,
    val localizationService: LocalizationService,
    projectStorage: Lookup<ProjectLocalStorage>,
    private val scope: CoroutineScope,
) : LocationService {

    companion object {
        /**
         * Builds the set in a fixed order: fine first, then coarse, with background appended last
         * only when asked for.
         */
        private fun permissionSet(includeBackground: Boolean): Set<String> =
            linkedSetOf(
                    *arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION))
                .also {
                    if (includeBackground) {
                        it.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    }
                }
    }

    /**
     * Seeded once at construction; after that it changes only when setupLocationMonitoring runs.
     */
    private val permissionStatusFlow = MutableStateFlow(getPermissionStatus())

    /**
     * Starts as the descriptor's name, so a later state carrying that same name does not clear
     * regions. The initial LocationState(null, null) has a null name, so if this starts non-null,
     * the first monitoring pass clears regions and resets it to null.
     */
    private var currentProjectName: String? = contentDescriptor.name

    private val locationState = MutableStateFlow(LocationState(null, null))

    /**
     * The default panels for a location permission request, built on first use from the
     * localized texts.
     */
    val rationalePanelConfig: RationalePanelConfig by lazy(RationaleTextSupplier(this))
    val settingsPanelConfig: SettingsPanelConfig by lazy(SettingsPanelSupplier(this))

    private var regions: List<Region> = emptyList()

    /**
     * Checked from widest to narrowest: all three permissions give Granted, fine plus coarse give
     * Denied, fine location appearing in getPermissions() gives Pending, and anything else gives
     * Unknown.
     */
    override fun getPermissionStatus(): AuthorizationStatus =
        when {
            permissionHandler.hasPermissions(*permissionSet(true).toTypedArray()) ->
                AuthorizationStatus.Granted
            permissionHandler.hasPermissions(*permissionSet(false).toTypedArray()) ->
                AuthorizationStatus.Denied
            permissionHandler.getPermissions().contains(Manifest.permission.ACCESS_FINE_LOCATION) ->
                AuthorizationStatus.Pending
            else -> AuthorizationStatus.Unknown
        }

    override fun getPermissionStateFlow(): StateFlow<AuthorizationStatus> =
        permissionStatusFlow.asStateFlow()

    /**
     * LocationState is a plain class, so every assignment is a new value by identity, and the
     * state flow emits it even when its fields repeat; a permission event therefore always
     * retriggers monitoring. Collecting a StateFlow never completes, so this call suspends for as
     * long as its caller's coroutine lives.
     */
    override suspend fun initialize() {
        // combines multiple location sources to trigger an update in geofences
        // either through location configuration updates or permission changes
        scope.launch {
            configStorage.config.collect {
                locationState.value = LocationState(it, contentDescriptor.name)
            }
        }

        scope.launch {
            // The event's payload is not used; each event only rebuilds the state from the
            // storage's current config and the descriptor's current name.
            PermissionHandler.permissionEvents.collect {
                locationState.value =
                    LocationState(configStorage.config.value, contentDescriptor.name)
            }
        }

        scope.launch {
            // Here the name comes from the emitted value, while the config is read from storage at
            // that moment.
            contentDescriptor.state().collect { projectName ->
                locationState.value =
                    LocationState(configStorage.config.value, projectName)
            }
        }

        // the updated location config will be exposed by the storage
        // we should update the geofences
        locationState.collectLatest { setupLocationMonitoring(it) }
    }

    @SuppressLint("NewApi")
    override fun requestPermissions(
        requester: PermissionRequester,
        rationalePanelConfig: RationalePanelConfig,
        settingsPanelConfig: SettingsPanelConfig,
        backgroundPermission: Boolean
    ): Flow<Boolean> =
        if (appConfig.sdkVersion() < Build.VERSION_CODES.R) {
            // Before API 30 (R), one request covers fine, coarse and, if asked for, background
            // location, and its flow is returned unchanged.
            permissionHandler.requestPermissionsWithRationale(
                requester,
                rationalePanelConfig,
                settingsPanelConfig,
                *permissionSet(backgroundPermission).toTypedArray()) as Flow<Boolean>
        } else {
            // From API 30 on, foreground location is requested first and background in a second
            // request. Because of the short-circuit, the second request runs only when foreground
            // was granted and background was asked for. Example: foreground denied gives false
            // with no second prompt; foreground granted with backgroundPermission false gives
            // true.
            flow {
                val fineLocationsGranted =
                    permissionHandler
                        .requestPermissionsWithRationale(
                            requester,
                            rationalePanelConfig,
                            settingsPanelConfig,
                            *permissionSet(false).toTypedArray(),
                        )
                        .first() as Boolean
                emit(
                    fineLocationsGranted &&
                        (!backgroundPermission ||
                            permissionHandler
                                .requestPermissionsWithRationale(
                                    requester,
                                    rationalePanelConfig,
                                    settingsPanelConfig,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                                )
                                .first() as Boolean))
            }
        }

    /**
     * Either fine or coarse alone is enough here, unlike the region check in
     * setupLocationMonitoring, which passes both to hasPermissions together.
     */
    override fun hasLocationPermission(): Boolean =
        permissionHandler.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) ||
            permissionHandler.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)

    private suspend fun setupLocationMonitoring(
        locationState: LocationState,
    ) {
        // Regions of the previous project are cleared first whenever the name differs, including a
        // change to or from null.
        if (currentProjectName != locationState.projectName) {
            locationManager.updateRegions(emptyList())
            currentProjectName = locationState.projectName
        }

        // Refreshing here makes the status flow follow every state change, including those caused
        // by permission events.
        permissionStatusFlow.value = getPermissionStatus()

        // Without the foreground pair, or with a null configuration, the list becomes empty and
        // the update below removes all regions.
        regions =
            (if (permissionHandler.hasPermissions(*permissionSet(false).toTypedArray()))
                locationState.configuration?.regions
            else null)
                ?: emptyList()

        locationManager.updateRegions(regions)
    }

}
