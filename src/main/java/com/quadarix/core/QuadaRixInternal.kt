/*
 * Runs the SDK's internal lifecycle. It loads a solution for an API key, walks a state machine
 * from NOT_INITIALIZED through gateway resolving and synchronization to READY, and holds the
 * listener lists that report each step. A load goes load → continueLoad → API key check →
 * initializeAndLoad → initializeServices → resolveGateway → loader.initSolutionData →
 * finishInitialization. That last step moves the state to NO_DATA_SYNCHRONIZED, which makes
 * setState start continueSynchronizeContent; when onAllDataReady is later called without errors,
 * location sources are attached and finishLoading moves to READY. The state field, guarded by
 * stateLock, decides whether synchronizeContent, applyUserRoles, clearCachedData and location
 * source changes run now, wait or fail. Venue sync, location sources, display rules, positioning
 * and language changes all feed the same loader and LocationStore, and onApplicationTerminate
 * tears all of it down again.
 */
package com.quadarix.core

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.quadarix.core.errors.MIError
import com.quadarix.core.errors.MIErrorEnum
import com.quadarix.core.errors.QuadaRixException
import com.quadarix.core.models.MPLatLng
import com.quadarix.core.models.MPMapStyle
import com.quadarix.livedata.LiveDataManager
import com.quadarix.log.enums.Event
import com.quadarix.log.enums.LogDomain
import com.quadarix.log.model.LogEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale

internal class QuadaRixInternal {
    /**
     * Flag values passed here are 1, 2, 3, 64, 128 and 512. isTerminating reads 512 under this
     * object's monitor, setAsTerminating sets it, and each load clears it.
     */
    private val stateFlags = FlagSet()
    /**
     * Nullable because terminateLocationProviders sets it to null. getLocationsAsync,
     * loadLocationData and addLocationSourcesToService create and store a new store when it is
     * null, while getLocationService returns a fresh one without storing it.
     */
    private var locationService: LocationStore? = LocationStore()

    private val languageWillChangeListener = InternalLanguageWillChangeListener()
    private val languageDidChangeListener = InternalLanguageDidChangeListener()

    /**
     * Calls continueSynchronizeContent with pendingSyncListener on NO_DATA_SYNCHRONIZED. In this
     * class it only enters stateChangedListeners through synchronizeContent while the gateway is
     * still resolving, and clearOnInternalStateChangedListener sets it to null so it is not
     * registered again.
     */
    private var internalStateListener: OnInternalStateChangedListener? =
        InternalStateChangedListener()

    /**
     * A parked listener acts only while this field is non-null. The first parked listener to run
     * on a state change unregisters the listener stored here, clears the field and applies its own
     * captured sources, so any other parked request then does nothing.
     */
    private var pendingStateListener: OnInternalStateChangedListener? = null
    private val stateChangedListeners: MutableList<OnInternalStateChangedListener> = ArrayList(2)

    /**
     * Sync listener handed to synchronizeContent while the gateway was still resolving.
     * InternalStateChangedListener passes it to continueSynchronizeContent once the state reaches
     * NO_DATA_SYNCHRONIZED; a later call during resolving replaces it.
     */
    private var pendingSyncListener: OnSyncDataReadyListener? = null
    /**
     * Filled by continueSynchronizeContent, then fired and emptied by
     * invokeOnSyncDataReadyListener when finishLoading reaches READY, so a listener hears one
     * result and is then removed.
     */
    private val syncDataReadyListeners: MutableList<OnSyncDataReadyListener> = ArrayList(2)

    /**
     * These listeners outlive a provider change. updatePositioning moves them from the old
     * position provider to the new one.
     */
    private val positionUpdateListeners: MutableList<OnPositionUpdateListener> = ArrayList(2)
    private val locationsUpdatedListeners: MutableList<LocationsListener> = ArrayList(2)

    /**
     * Stored as given. setAuthToken ignores an empty argument, so an earlier token stays in place.
     */
    private var authToken: String? = null

    /**
     * Volatile so getters on other threads see the newest value. Writes go through setState under
     * stateLock, except in onApplicationTerminate, which assigns NOT_INITIALIZED directly and
     * notifies no one.
     */
    @Volatile
    private var state = QuadaRixState.NOT_INITIALIZED

    /**
     * Fired by invokeLocationsStatusChanged after locationsUpdatedListeners have heard the same
     * status.
     */
    private val locationSourceStatusListeners: MutableList<MPLocationSourceOnStatusChangedListener> =
        ArrayList(2)
    /**
     * Registered map controls in registration order. The first entry is the active one, and every
     * entry receives the state, API key, language and sync-done callbacks.
     */
    private val mapControls: MutableList<MapControl> = ArrayList(1)

    /**
     * continueLoad replaces this with a fresh QuadaRixLoader on every load, so a reference taken
     * before a load points at the previous loader.
     */
    internal var loader = QuadaRixLoader(this)
    /**
     * True only while destroy runs onApplicationTerminate. Any load call made in that window is
     * stored in pendingAction instead of running.
     */
    private var destroying = false
    /**
     * Only the last deferred load survives, because each deferred call overwrites this field;
     * destroy runs it after termination.
     */
    private var pendingAction: Runnable? = null
    /**
     * Set when an external synchronizeContent call arrives during a language change.
     * InternalLanguageDidChangeListener calls it with the resync result, which reruns
     * synchronizeContent with the original listener and then clears this field.
     */
    private var pendingSyncResultListener: OnResultReadyListener? = null
    /**
     * Set by the will-change listener and cleared by the did-change listener just before it
     * resyncs. While true, external synchronizeContent calls are parked in
     * pendingSyncResultListener.
     */
    private var languageChanging = false
    private var onReadyListener: OnQuadaRixReadyListener? = null
    /**
     * One-shot: setState calls it on the next move to READY and then drops it.
     * setInternalOnQuadaRixReadyListener replaces any earlier one that has not fired yet.
     */
    private var internalReadyListener: OnQuadaRixReadyListener? = null
    /**
     * Registered as component callbacks on the application context. initializeServices unregisters
     * the previous instance before registering a new one, and onApplicationTerminate unregisters
     * it.
     */
    private var memoryManager: MemoryManager? = null

    internal var apiKey: String? = null
    private var applicationContextRef: WeakReference<Context>? = null
    private var positionProvider: MPPositionProvider? = null
    internal var contentSynchronized = false
    internal var currentDataSetCache: MPDataSetCache? = null
    /**
     * Insertion-ordered set of venues to sync, or null when no venue was chosen.
     * removeVenuesFromSync turns an emptied set back into null, and initDataSetCache uses the null
     * case to pick the whole-solution caching scope.
     */
    private var syncedVenueIds: MutableSet<String>? = null

    /** The venues added with addVenuesToSync, in the order they were added; empty when none. */
    internal val syncedVenues: Set<String>
        get() = syncedVenueIds ?: emptySet()
    /**
     * Once set to true by the venue-specific load or by addVenuesToSync, it stays true in this
     * class.
     */
    private var specificVenueLoaded = false
    private var imgProviderInterface: MPImageProvider? = null
    private var locationsObserver: MPLocationsObserver? = null
    internal var displayRuleManager: DisplayRuleCache? = null

    private var venueBuildingSyncListener: OnSyncDataReadyListener? = null

    /**
     * Guarded by venueStatusLock in the add and remove methods and in the notification loop of
     * removeVenuesFromSync.
     */
    internal val venueStatusListeners = ArrayList<MPVenueStatusListener>(2)
    internal val venueStatusLock = Any()

    /**
     * A synchronized list, yet the add, remove and invoke methods still lock the list itself.
     * Iterating a synchronized list requires the caller to hold its monitor.
     */
    private val quadaRixReadyListeners: MutableList<OnQuadaRixReadyListener> =
        Collections.synchronizedList(ArrayList(2))

    /**
     * Serializes setState, so each state change and its notifications finish before the next
     * change begins.
     */
    private val stateLock = Any()

    /**
     * While not initialized, this returns a throwaway provider whose clearCache does nothing.
     * Otherwise one MPImageProvider is created lazily and reused until initializeAndLoad replaces
     * it.
     */
    fun getImageProvider(): MPImageProviderInterface {
        if (!Preconditions.isInitialized()) {
            // No-op provider while QuadaRix isn't initialized
            return object : MPImageProviderInterface {
                override fun clearCache() {}
            }
        }
        if (imgProviderInterface == null) {
            imgProviderInterface = MPImageProvider()
        }
        return imgProviderInterface!!
    }

    private var defaultQuery: MPQuery? = null
    private var defaultFilter: MPFilter? = null

    /**
     * Must run before getLocationsOverlappingRect, which dereferences defaultQuery with !!. The
     * filter built here spans a zero-size extent at 0,0 on floor 0, and every rectangle query
     * replaces it.
     */
    private fun initDefaultQueryAndFilter() {
        defaultQuery = MPQuery.Builder().build()
        defaultFilter = MPFilter.Builder()
            .setMapExtend(MPMapExtend(MPLatLng(0.0, 0.0), MPLatLng(0.0, 0.0)))
            .setFloorIndex(0).build()
    }

    /**
     * The update is posted through MPThreadManager. Caches synced for any other solution ID are
     * ignored, so only a sync for the current API key replaces currentDataSetCache.
     */
    internal val dataSetCacheSyncListener = MPDataSetCacheSyncListener { dataSetCache, _ ->
        MPThreadManager.post {
            // Keep the reference to the current solution's data set cache up to date
            if (dataSetCache.solutionId == apiKey) {
                currentDataSetCache = dataSetCache
            }
        }
    }

    /**
     * An empty argument leaves the stored token unchanged; this method has no way to clear the
     * token.
     */
    fun setAuthToken(authToken: String) {
        if (authToken.isNotEmpty()) {
            this.authToken = authToken
        }
    }

    fun getAuthToken(): String? {
        return authToken
    }

    /**
     * Gets the current state. The state is defined in [QuadaRixState].
     */
    fun getState(): QuadaRixState {
        return state
    }

    /**
     * Null when no context has been set or when the weakly held context has been collected.
     */
    val applicationContext: Context?
        /**
         * Gets the Application context used for loading the data
         */
        get() = if (applicationContextRef != null) applicationContextRef!!.get() else null

    val applicationContextReference: WeakReference<Context>?
        /**
         * Gets the Application context (weak reference) used for loading the data
         */
        get() {
            return applicationContextRef
        }

    /**
     * After termination has released the store, each call returns a new LocationStore that is not
     * kept, so data put into it is not seen by this class.
     */
    fun getLocationService(): LocationStore {
        return locationService ?: LocationStore()
    }

    /**
     * Drops back to NOT_INITIALIZED, notifying state listeners. It then passes the error to every
     * ready listener and clears that list, so those listeners will not hear a later READY.
     */
    fun handleSyncError(error: MIError?) {
        setState(QuadaRixState.NOT_INITIALIZED, error)
        invokeOnQuadaRixReadyListeners(error, true)
    }

    /**
     * Returns true if the previous initialization has failed due to some reason.
     *
     * @return Boolean
     */
    fun hasInitializationFailed(): Boolean {
        // Only DATA_SYNCHRONIZATION_ERROR counts. handleSyncError moves to NOT_INITIALIZED
        // instead, so a sync error handled there does not make this return true.
        return state == QuadaRixState.DATA_SYNCHRONIZATION_ERROR
    }

    /**
     * Does nothing when newState equals the current state, so repeated calls do not re-fire
     * listeners. With invokeStateChanged false, state listeners and map controls are skipped, but
     * the READY and NO_DATA_SYNCHRONIZED side effects below still run.
     */
    fun setState(newState: QuadaRixState, response: MIError?, invokeStateChanged: Boolean) {
        synchronized(stateLock) {
            val prevState = state
            if (prevState != newState) {
                state = newState

                if (invokeStateChanged) {
                    notifyStateChanged(newState, prevState)
                }

                // Reaching READY logs SdkLoaded, then fires the one-shot internal listener, the
                // load listener and finally every registered ready listener with the same
                // response, clearing each so it fires once.
                if (newState == QuadaRixState.READY) {
                    Logger.getInstance().log(
                        LogEvent.create(
                            LogDomain.AppLifeTime,
                            Event.SdkLoaded
                        )
                    )
                    internalReadyListener?.onQuadaRixReady(response)
                    internalReadyListener = null

                    onReadyListener?.onQuadaRixReady(response)
                    onReadyListener = null

                    invokeOnQuadaRixReadyListeners(response, true)

                } else if (newState == QuadaRixState.NO_DATA_SYNCHRONIZED) {
                    // Moving to NO_DATA_SYNCHRONIZED starts the content sync at once, except when
                    // the device is connected and an active map control exists that is not
                    // initialized yet; then nothing starts here. For example, offline with an
                    // uninitialized map control still continues, because only the connected branch
                    // checks the control.
                    if (NetworkUtils.isConnected()) {

                        // Continue synchronizing once the active map control is initialized
                        if (getActiveMapControlInstance() != null) {
                            if (getActiveMapControlInstance()?.isInitialized == true) {
                                continueSynchronizeContent(newState, null)
                            }
                        } else {
                            continueSynchronizeContent(newState, null)
                        }
                    } else {
                        continueSynchronizeContent(newState, null)
                    }
                }
            }
        }
    }

    fun setState(newState: QuadaRixState, response: MIError?) {
        setState(newState, response, true)
    }

    /**
     * Listeners are first detached from the old provider, then attached to the new one, which also
     * pushes its latest position to them. Flag 128 follows whether a provider is set. Before
     * initialization nothing changes at all.
     */
    fun setPositionProvider(positionProvider: MPPositionProvider?) {
        if (!Preconditions.ensureInitialized { warnSetPositionProviderNotInitialized() }) {
            return
        }

        updatePositioning(false)
        this.positionProvider = positionProvider
        if (positionProvider != null) {
            updatePositioning(true)

            stateFlags.setFlag(128)
        } else {
            updatePositioning(false)

            stateFlags.clearFlag(128)
        }
    }

    fun getPositionProvider(): MPPositionProvider? {
        return if (!Preconditions.isInitialized()) {
            null
        } else {
            positionProvider
        }
    }

    fun getCurrentDataSetCache(): MPDataSetCache? {
        return currentDataSetCache
    }

    /**
     * Null while not initialized or once termination has started; otherwise the loader's data set
     * for the API key, looked up without a language suffix.
     */
    val dataSet: MPDataSet?
        get() = if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getDataSet(resolveCurrentDataKeyNoLang())

    /**
     * Gets the current API key.
     *
     * @return the API key.
     */
    fun getAPIKey(): String {
        // With no key set, the assert reports it and the empty string is returned, so callers get
        // no exception here.
        MPDebugLog.Assert(apiKey != null && !apiKey!!.isEmpty(), ERROR_MSG_API_KEY_NOT_SET)
        return if (apiKey != null && !apiKey!!.isEmpty()) {
            apiKey!!
        } else ""
    }

    fun checkOfflineDataAvailability(): Boolean {
        return if (!Preconditions.ensureInitialized { warnOfflineDataAvailabilityNotInitialized() }) {
            false
        } else loader.checkOfflineDataAvailability()
    }

    /**
     * Offline calls are refused with a log. The roles are stored before any state check, so they
     * stay set even when the call then throws because the SDK is not READY.
     */
    fun applyUserRoles(userRoles: List<MPUserRole>?) {
        if (!QuadaRix.isOnline()) {
            MPDebugLog.LogE(getTAG(this), "applyUserRoles is not available offline.")
            return
        }
        UserRoleManager.getInstance().setUserRoles(userRoles)

        // Check if the current state is other than synchronized state and that we're not already in applying user roles.
        if (!isSynchronizingContent && state != QuadaRixState.APPUSERROLES_SYNCHRONIZING) {
            // Check if the current state is not STATE_READY, app-end-user cannot apply user roles unless SDK is initialized.
            if (state != QuadaRixState.READY) {
                throw QuadaRixException("QuadaRix is not ready yet. Use the onReadyListener on the QuadaRix to see and apply the user roles")
            }

            setState(QuadaRixState.APPUSERROLES_SYNCHRONIZING, null, false)

            MPThreadManager.post {
                // Deselect selected location manually
                val activeMapControlInstance = getActiveMapControlInstance()
                if (activeMapControlInstance != null) {
                    MPThreadManager.runOnUiThread {
                        activeMapControlInstance.deSelectLocation()
                    }
                }

                // The state returns to READY here once the roles have been applied.
                setState(QuadaRixState.READY, null, false)
            }
            return
        }

        // If the synchronization hasn't been called, the roles must be set with "synchronizeContent()"
        if (hasSynchronizeContentBeenCalled()) {
            QuadaRix.setInternalReadyListener { applyUserRoles(userRoles) }
        }
    }

    /**
     * Returns the current venues - may be null if the current API key has no venue
     *
     * @return the venue collection
     */
    fun getVenues(): MPVenueCollection? {
        // Like the other loader getters here, this returns null while not initialized or once
        // termination has started, so callers must handle null even after a successful load.
        return if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getVenues()
    }

    /**
     * Get the current available buildings for the current solution.
     *
     * @return the buildings
     */
    fun getBuildings(): MPBuildingCollection? {
        return if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getBuildings()
    }

    fun getSolution(): MPSolution? {
        return if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getSolution()
    }


    val categories: MPCategoryCollection?
        /**
         * Get the categories for the current QuadaRix solution.
         *
         * @return the categories
         */
        get() = if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getCategories()

    /**
     * Get the current user roles for the current solution.
     *
     * @return the user roles
     */
    fun getUserRoles(): MPUserRoleCollection? {
        return if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getUserRoles()

    }

    /**
     * Get the current applied user roles.
     *
     * @return the current applied user roles.
     */
    fun getAppliedUserRoles(): List<MPUserRole> {
        return UserRoleManager.getInstance().getUserRoles()
    }

    val derivedWalls: DerivedGeometryMap?
        /**
         * Gets the derived geometry for walls.
         *
         * @return a DerivedGeometry object of derived walls
         */
        get() = if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getDerivedWalls()

    val derivedFloorplans: DerivedGeometryMap?
        /**
         * Gets the derived geometry for floor plans.
         *
         * @return a DerivedGeometry object of derived floorplans
         */
        get() = if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getDerivedFloorplans()

    val derivedExtrusions: DerivedGeometryMap?
        /**
         * Gets the derived geometry for extrusions.
         *
         * @return a DerivedGeometry object of derived extrusions
         */
        get() = if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getDerivedExtrusions()

    fun getGraphs(): GraphList? {
        return if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getGraphs()

    }

    /**
     * Removing first keeps one entry per listener and moves a re-added listener to the end, so it
     * is called after those added before it.
     */
    fun addOnQuadaRixReadyListener(listener: OnQuadaRixReadyListener) {
        synchronized(quadaRixReadyListeners) {
            quadaRixReadyListeners.remove(listener)
            quadaRixReadyListeners.add(listener)
        }
    }

    fun removeOnQuadaRixReadyListener(listener: OnQuadaRixReadyListener) {
        synchronized(quadaRixReadyListeners) {
            quadaRixReadyListeners.remove(listener)
        }
    }

    internal fun isSpecificVenueLoaded(): Boolean {
        return specificVenueLoaded
    }

    /**
     * Checks if the current API key is valid for QuadaRix client applications.
     *
     * @return Boolean
     */
    val isAPIKeyValid: Boolean
        get() {
            // Returns false, with a warning, when not initialized. With no live context it returns
            // true without checking; otherwise SdkSettings decides for the current key.
            if (!Preconditions.ensureInitialized { warnApiKeyValidNotInitialized() }) {
                return false
            }
            val context = applicationContext
            return if (context != null) {
                SdkSettings.isApiKeyValid(
                    context,
                    getAPIKey()
                )
            } else true
        }

    /**
     * Resolves the gateway for the given QuadaRix API key and passes its authentication details,
     * or null on failure, to the listener.
     *
     * @param apiKey                     the QuadaRix API key for which to resolve the gateway.
     * @param onAuthDetailsReadyListener the listener that receives the authentication details.
     */
    fun getAuthenticationDetails(
        apiKey: String,
        onAuthDetailsReadyListener: OnAuthDetailsReadyListener
    ) {
        // Every callback from resolveGateway reaches the listener. An error yields null, and
        // success yields the details of the gateway UrlClient now holds, or null when it holds
        // none.
        UrlClient.resolveGateway(apiKey) { error ->
            if (error == null) {
                onAuthDetailsReadyListener.onAuthDetailsReady(UrlClient.getGateway()?.toAuthDetails())
            } else {
                onAuthDetailsReadyListener.onAuthDetailsReady(null)
            }
        }
    }

    /**
     * Gets the language currently used by QuadaRix.
     *
     * @return the language code (ISO 639-1) currently being used (e.g. "en")
     */
    fun getLanguage(): String {
        return LanguageManager.getInstance().language

    }

    /**
     * Gets the default language.
     *
     * @return a string with the default language ISO 639-1 (e.g. "en")
     */
    fun getDefaultLanguage(): String? {
        return LanguageManager.getInstance().defaultLanguage
    }

    /**
     * Gets a list of the available languages as strings. These are also the ISO 639-1 language strings that can be passed into [QuadaRix.setLanguage].
     *
     * @return a List object of string values representing ISO 639-1.
     */
    fun getAvailableLanguages(): List<String> {
        return LanguageManager.getInstance().availableLanguages2
    }

    /**
     * Null or empty IDs return null without touching the store, and a released store also yields
     * null.
     */
    fun getLocationById(id: String?): MPLocation? {
        if (!Preconditions.isInitialized()) {
            return null
        }
        return if (TextUtils.isEmpty(id)) {
            null
        } else locationService?.getLocation(id!!)
    }

    fun getLocations(): List<MPLocation> {
        if (!Preconditions.isInitialized()) {
            return emptyList()
        }
        // An empty list when the store has been released.
        val locations = locationService?.getAllLocations()
        return CoreUtils.unmodifiable(locations ?: listOf())
    }

    /**
     * Gets a list of MPLocation's by an external ID.
     *
     * @param externalIds the external IDs to fetch locations from
     * @return a list of locations with the given external IDs
     */
    fun getLocationsByExternalIds(externalIds: List<String>): List<MPLocation> {
        if (!Preconditions.isInitialized()) {
            return ArrayList()
        }
        // A released store is an error only in developer mode, where it throws; otherwise the
        // caller gets an empty list.
        val locations = locationService?.getLocationsByExternalIds(externalIds) ?: if (MPDebugLog.isDeveloperMode()) {
            throw QuadaRixException(
                MPDebugLog.sGeneralTag + getTAG(this) + ".getLocationsByIds() - [internal] locationService is null"
            )
        } else {
            return emptyList()
        }

        return locations
    }

    /**
     * Checks if the device is online and able to fetch data from a sever.
     *
     * @return a boolean stating if the device is online (true) or offline (false)
     */
    val isOnline: Boolean
        get() {
            // Reports true, meaning online, when not initialized, so this result alone does not
            // reveal the uninitialized case.
            if (!Preconditions.ensureInitialized { warnOnlineNotInitialized() }) {
                return true
            }
            return NetworkUtils.isConnected()

        }

    /**
     * Gets the default display rule used for locations that doesn't have a rule defined either by QuadaRix SDK or customized by app-end-user.
     *
     * @return the default display rule
     */
    val defaultDisplayRule: MPDisplayRule?
        get() = if (!Preconditions.isInitialized() || displayRuleManager == null) {
            null
        } else displayRuleManager!!.getDefaultRule()

    /**
     * Gets the display rule used for the given location. Please note that certain display rules require images / marker icons to get displayed.
     *
     * @param location the MPLocation to get the rule for
     * @return the display rule
     */
    fun getDisplayRule(location: MPLocation): MPDisplayRule? {
        if (!Preconditions.isInitialized()) return null
        // Locations set to use their type's rule get the rule named by their type, through
        // getDisplayRule(String). For example, a location of type "Office" with useTypeDisplayRule
        // looks up findRule("Office"). All other locations use their own rule from the cache.
        return if (location.useTypeDisplayRule && location.type != null) {
            val type = location.type ?: return null
            getDisplayRule(type)
        } else {
            if (displayRuleManager == null) {
                null
            } else displayRuleManager!!.getLocationRule(location)
        }
    }

    /**
     * Adds a display rule that overrides the existing rule for the given location.
     *
     * @param location    the location to set a specific display rule for
     * @param displayRule the display rule
     */
    fun addDisplayRuleForLocation(location: MPLocation, displayRule: MPDisplayRule): Boolean {
        return if (!Preconditions.isInitialized() || displayRuleManager == null) false else displayRuleManager!!.setLocationRule(
            location,
            displayRule
        )
    }

    /**
     * Removes a display rule for the given location.
     *
     * @param location the location to remove any display rule for
     */
    fun removeDisplayRuleForLocation(location: MPLocation): Boolean {
        if (Preconditions.isInitialized()) {
            displayRuleManager?.removeLocationRule(location)
        }
        return false
    }

    /**
     * Adds a listener for location source status changes.
     *
     * @param listener the callback to be invoked on status changes.
     */
    fun addLocationSourceOnStatusChangedListener(listener: MPLocationSourceOnStatusChangedListener?) {
        // A duplicate registration collapses to one entry. Null listeners and calls made before
        // initialization are ignored.
        if (listener != null && Preconditions.isInitialized()) {
            locationSourceStatusListeners.remove(listener)
            locationSourceStatusListeners.add(listener)
        }

    }

    /**
     * Returns the default location source.
     */
    fun getQuadaRixLocationSource(): MPLocationSource? {
        if (!Preconditions.isInitialized()) return null
        // In developer mode, calling this in NOT_INITIALIZED throws. Otherwise it returns the
        // store's default source, or null when the store is gone.
        return if (MPDebugLog.isDeveloperMode() && state == QuadaRixState.NOT_INITIALIZED) {
            throw QuadaRixException(
                MPDebugLog.sGeneralTag + getTAG(this) + ".getQuadaRixLocationSource(): Must be called AFTER calling QuadaRix.initialize()"
            )
        } else locationService?.getDefaultSource()

    }

    /**
     * Returns the QuadaRix location sources of the synced venues.
     */
    fun getQuadaRixVenueLocationSources(): List<MPLocationSource> {
        if (!Preconditions.isInitialized()) return ArrayList()
        // Sources are fetched or created for the synced venue IDs, which are null when no venue
        // was chosen. A missing store yields an empty list.
        return if (MPDebugLog.isDeveloperMode() && state == QuadaRixState.NOT_INITIALIZED) {
            throw QuadaRixException(
                "MI_SDK_" + getTAG(this) + ".getQuadaRixLocationSource(): Must be called AFTER calling QuadaRix.initialize()"
            )
        } else locationService?.getOrCreateSources(syncedVenueIds) ?: emptyList()

    }

    /**
     * Adds location sources to the current ones.
     * <p>
     * A full update is only triggered if the number of location sources changed.
     * <p>
     * A status may be provided to the optional listener as well.
     * @param locationSources       new sources, to be added to the current ones.
     * @param onResultReadyListener optional listener
     */
    fun addLocationSources(
        locationSources: List<MPLocationSource>,
        onResultReadyListener: OnResultReadyListener?
    ) {
        if (!Preconditions.isInitialized()) {
            onResultReadyListener?.onResultReady(MIError(MIErrorEnum.SDK_NOT_INITIALIZED))
            return
        }
        if (locationSources.isEmpty()) {
            onResultReadyListener?.onResultReady(MIError(MIErrorEnum.UNKNOWN_ERROR,"NO SOURCES GIVEN"))
            return
        }


        // Sources already present, by their equals and hashCode, are not added twice. For example,
        // 3 current sources plus [A, B] where A is already present gives 4, which differs from 3
        // and triggers addOrSetLocationSources; adding only A gives 3 and reports NO SOURCES
        // CHANGED.
        val prev = locationService?.getSources()

        // With no current sources, a LinkedHashSet keeps the given order. With current sources, a
        // HashSet is used, so the merged list follows hash order rather than the order given.
        val all = if (prev == null) {
            LinkedHashSet<MPLocationSource>()
        } else {
            HashSet<MPLocationSource>(prev)
        }
        all.addAll(locationSources)
        val out = ArrayList(all)

        // With no current sources, any non-empty input counts as a change.
        if (prev == null || out.size != prev.size) {
            addOrSetLocationSources(out, onResultReadyListener)
        } else {
            onResultReadyListener?.onResultReady(MIError(MIErrorEnum.UNKNOWN_ERROR,"NO SOURCES CHANGED"))
        }
    }



    /**
     * Removes location sources from the current ones.
     * <p>
     * A full update is only triggered if the number of location sources changed.
     * <p>
     * A status may be provided to the optional listener as well.
     * @param locationSources       sources to be removed from the current ones.
     * @param onResultReadyListener optional listener
     */
    fun removeLocationSources(
        locationSources: List<MPLocationSource>,
        onResultReadyListener: OnResultReadyListener?
    ) {
        if (!Preconditions.isInitialized()) {
            onResultReadyListener?.onResultReady(MIError(MIErrorEnum.SDK_NOT_INITIALIZED))
            return
        }
        if (locationSources.isEmpty()) {
            onResultReadyListener?.onResultReady(MIError(MIErrorEnum.UNKNOWN_ERROR,"NO SOURCES GIVEN"))
            return
        }

        val prev = locationService?.getSources()

        val all = if (prev == null) {
            ArrayList<MPLocationSource>()
        } else {
            ArrayList<MPLocationSource>(prev)
        }

        // Removing through a set drops every copy of each given source. For example, [A, B, C]
        // minus [B, D] leaves [A, C] of size 2, so the sources are reset; if nothing matched, the
        // size is unchanged and NO SOURCES CHANGED is reported.
        all.removeAll(locationSources.toSet())

        if (prev == null || all.size != prev.size) {
            addOrSetLocationSources(all, onResultReadyListener)
        } else {
            onResultReadyListener?.onResultReady(MIError(MIErrorEnum.UNKNOWN_ERROR,"NO SOURCES CHANGED"))
        }
    }


    fun setLocationSources(
        locationSources: List<MPLocationSource>,
        onResultReadyListener: OnResultReadyListener?
    ) {
        if (!Preconditions.isInitialized()) {
            onResultReadyListener?.onResultReady(MIError(MIErrorEnum.SDK_NOT_INITIALIZED))
            return
        }

        // Replaces the sources without comparing them to the current ones, so even an unchanged
        // list causes a full reset.
        addOrSetLocationSources(locationSources, onResultReadyListener)
    }


    /**
     * Deregisters a previously registered location source status listener.
     *
     * @param listener to deregister.
     */
    fun removeLocationSourceOnStatusChangedListener(listener: MPLocationSourceOnStatusChangedListener?) {
        if (listener == null) {
            return
        }
        locationSourceStatusListeners.remove(listener)

    }

    /**
     * Merges into the existing set in insertion order and drops duplicates. For example, synced
     * [a, b] plus [b, c] becomes [a, b, c], while the logged venue_count is 2, the size of the
     * given list.
     */
    fun addVenuesToSync(venueIds: List<String>) {
        specificVenueLoaded = true
        val allVenues: Collection<String> = syncedVenueIds?.toMutableList()?.also {
            it.addAll(venueIds)
        } ?: venueIds
        syncedVenueIds = LinkedHashSet(allVenues)

        val logEvent = LogEvent.create(LogDomain.VenueSync, Event.VenuesAdded)
            .addParameter("venue_count", venueIds.size.toString())
        Logger.getInstance().log(logEvent)

        // A venue that already has a handler keeps it, so adding a venue twice does not create a
        // second loader or a second callback.
        for (venueId in venueIds) {
            if (loader.getVenueHandler(venueId) == null) {
                loader.addVenueHandler(venueId, SolutionDataLoader(venueId) { error ->
                    onVenueSynced(
                        venueId,
                        error
                    )
                })
            }
        }

    }

    /**
     * Called when a venue's loader reports. It rebuilds the location index, loads that venue's
     * locations, then merges floors and route groups from all current venue handlers, so the
     * directions data covers every loaded venue, not just this one.
     */
    private fun onVenueSynced(venueId: String, internalError: MIError?) {
        refreshLocationCollections()
        locationService?.loadVenueLocations(listOf(venueId))
        var mpGraphs = mutableListOf<GraphList>()
        for (venueDataHandler in loader.getVenueHandlers()) {
            mpGraphs.add(venueDataHandler.getFloors())
        }
        var mpRouteData = mutableListOf<NodeGroup?>()
        for (venueDataHandler in loader.getVenueHandlers()) {
            mpRouteData.add(venueDataHandler.getVenues())
        }
        MPDirectionsService.setGraphData(GraphList.merge(mpGraphs))
        MPDirectionsService.setRouteData(NodeGroup.mergeNodeGroups(mpRouteData))
    }

    /**
     * Logs even when nothing is synced; with no synced set, the method stops after logging.
     */
    fun removeVenuesFromSync(venueIds: List<String>) {
        val logEvent = LogEvent.create(LogDomain.VenueSync, Event.VenuesRemoved)
            .addParameter("venue_count", venueIds.size.toString())
        Logger.getInstance().log(logEvent)

        val venues = syncedVenueIds
        if (venues != null) {
            venues.removeAll(venueIds.toSet())
            if (venues.isEmpty()) {
                syncedVenueIds = null
            }


            for (venueId in venueIds) {
                val venueDataHandler = loader.getVenueHandler(venueId)
                // Only IDs that had a handler are touched, and each handler is released before it
                // is removed from the loader.
                if (venueDataHandler != null) {
                    venueDataHandler.release()
                    loader.removeVenueHandler(venueId)
                }
            }

            //Remove locations from the removed venues.
            this.locationService?.removeVenueLocations(venueIds)

            // Rebuilt from the handlers that remain, so removed venues no longer contribute to the
            // merged graph and route data.
            var mpGraphs = mutableListOf<GraphList>()
            for (venueDataHandler in loader.getVenueHandlers()) {
                mpGraphs.add(venueDataHandler.getFloors())
            }
            var mpRouteData = mutableListOf<NodeGroup?>()
            for (venueDataHandler in loader.getVenueHandlers()) {
                mpRouteData.add(venueDataHandler.getVenues())
            }
            MPDirectionsService.setGraphData(GraphList.merge(mpGraphs))
            MPDirectionsService.setRouteData(NodeGroup.mergeNodeGroups(mpRouteData))

            refreshLocationCollections()

            // Every requested ID gets NO_VENUE, including IDs that were not in the synced set.
            for (venueId in venueIds) {
                synchronized(venueStatusLock) {
                    for (venueStatusListener in venueStatusListeners) {
                        venueStatusListener.OnVenueStatusChanged(venueId, MPVenueStatus.NO_VENUE)
                    }
                }

            }
        }

    }

    fun addOnVenueStatusChangedListener(venueStatusListener: MPVenueStatusListener) {
        synchronized(venueStatusLock) {
            venueStatusListeners.add(venueStatusListener)
        }
    }

    fun removeOnVenueStatusChangedListener(venueStatusListener: MPVenueStatusListener) {
        synchronized(venueStatusLock) { venueStatusListeners.remove(venueStatusListener) }
    }

    fun setInternalOnQuadaRixReadyListener(listener: OnQuadaRixReadyListener) {
        // setState calls this listener on the next READY and then clears it.
        internalReadyListener = listener
    }

    fun getSyncedVenues(): List<String> {
        // A copy, so callers may keep it while the set changes.
        return syncedVenueIds?.toList() ?: emptyList()
    }

    /**
     * Also drops internalStateListener, so later synchronizeContent calls during gateway
     * resolution no longer re-register it.
     */
    @Synchronized
    fun clearOnInternalStateChangedListener() {
        stateChangedListeners.clear()
        internalStateListener = null
    }

    @Synchronized
    fun addOnInternalStateChangedListener(listener: OnInternalStateChangedListener) {
        stateChangedListeners.remove(listener)
        stateChangedListeners.add(listener)
    }

    @Synchronized
    fun removeOnInternalStateChangedListener(listener: OnInternalStateChangedListener) {
        stateChangedListeners.remove(listener)
    }

    /**
     * sourceId is the ID of the source whose locations changed, as passed by
     * InternalLocationsObserver.
     */
    @Synchronized
    fun invokeLocationsUpdated(locations: List<MPLocation>, sourceId: Int) {
        for (listener in locationsUpdatedListeners) {
            listener.onLocationsUpdated(locations, sourceId)
        }
    }

    @Synchronized
    fun invokeLocationsRemoved(locations: List<MPLocation>, sourceId: Int) {
        for (listener in locationsUpdatedListeners) {
            listener.onLocationsRemoved(locations, sourceId)
        }
    }

    /**
     * Location listeners hear the status first, then the dedicated status listeners.
     */
    @Synchronized
    fun invokeLocationsStatusChanged(
        status: MPLocationSourceStatus,
        sourceId: Int
    ) {
        for (listener in locationsUpdatedListeners) {
            listener.onStatusChanged(status, sourceId)
        }
        for (listener in locationSourceStatusListeners) {
            listener.onStatusChanged(status, sourceId)
        }
    }

    fun addLocationsUpdatedListener(locationsUpdatedListener: LocationsListener) {
        locationsUpdatedListeners.remove(locationsUpdatedListener)
        locationsUpdatedListeners.add(locationsUpdatedListener)
    }

    fun removeLocationsUpdatedListener(locationsUpdatedListener: LocationsListener?) {
        locationsUpdatedListeners.remove(locationsUpdatedListener)
    }

    /**
     * Returns silently before initialization, so the listener is not called then. The search is
     * logged as online or offline by the current connection, with a description of the query and
     * filter, and the query only runs when a listener is given.
     */
    fun getLocationsAsync(
        query: MPQuery?,
        filter: MPFilter?,
        listener: OnLocationsReadyListener?
    ) {
        if (!Preconditions.isInitialized()) {
            return
        }
        locationService = locationService ?: LocationStore()

        val logEvent = LogEvent.create(
            LogDomain.Search,
            if (NetworkUtils.isConnected()) Event.SearchPerformed else Event.OfflineSearchPerformed
        )
        if (filter != null && query != null) {
            val usedParameters = buildParametersUsed(query, filter)
            logEvent.addParameter("parameters_used", usedParameters)
        } else if (query != null) {
            val usedParameters = query.queryUsedString
            logEvent.addParameter("parameters_used", usedParameters)
        } else if (filter != null) {
            val usedParameters = filter.describe()
            logEvent.addParameter("parameters_used", usedParameters)
        }
        Logger.getInstance().log(logEvent)

        if (listener != null) {
            locationService?.getLocations2(query, filter, listener)
        }
    }

    /**
     * For example, filter "floor=1" and query "desk" give "floor=1,desk". When the filter
     * description is empty, the query object's own string form is appended, not queryUsedString.
     */
    private fun buildParametersUsed(
        query: MPQuery,
        filter: MPFilter
    ): String {
        val MPQueryUsed = StringBuilder()
        val queryUsed = query.queryUsedString
        val filtersUsed = filter.describe()

        if (filtersUsed.isNotEmpty() && queryUsed.isNotEmpty()) {
            MPQueryUsed.append(filtersUsed + "," + queryUsed)
        } else if (filtersUsed.isNotEmpty()) {
            MPQueryUsed.append(filtersUsed)
        } else MPQueryUsed.append(query)
        return MPQueryUsed.toString()
    }

    /**
     * Each call replaces defaultFilter with a filter for this extent and floor that ignores the
     * searchable flag. defaultQuery must already exist from initializeAndLoad.
     */
    fun getLocationsOverlappingRect(mapExtend: MPMapExtend, floorIndex: Int): List<MPLocation> {
        if (locationService == null) {
            if (MPDebugLog.isDeveloperMode()) {
                throw QuadaRixException(
                    MPDebugLog.sGeneralTag + getTAG(this) + ".getLocationsOverlappingRect() - " +
                            "locationService hasn't been setup yet"
                )
            }
            return ArrayList(0)
        }
        defaultFilter = MPFilter.Builder()
            .setMapExtend(mapExtend)
            .setFloorIndex(floorIndex)
            .setIgnoreLocationSearchableStatus(true)
            .build()
        return locationService?.queryLocations(defaultQuery!!, defaultFilter!!) ?: emptyList()
    }

    /**
     * Publishes INITIALIZING_RESOLVING_GATEWAY first, so synchronizeContent calls made meanwhile
     * wait. The gateway is resolved only when connected and no cached data set exists for the key;
     * otherwise the listener gets null at once and initialization continues with cached or offline
     * data.
     */
    private fun resolveGateway(listener: OnResultReadyListener) {
        setState(QuadaRixState.INITIALIZING_RESOLVING_GATEWAY, null)
        val onlineConnectionAvailable = NetworkUtils.isConnected()
        val isDataLoaded =
            MPDataSetCacheManager.getInstance().getDataSetByID(this.getAPIKey()) != null
        if (onlineConnectionAvailable && !isDataLoaded) {
            UrlClient.resolveGateway(this.getAPIKey(), listener)
        } else {

            // Skip gateway resolving when offline or when cached data exists for the API key.
            MPDebugLog.LogI(getTAG(this), "Device is offline - skipping gateway resolving")
            listener.onResultReady(null)
        }
    }

    /**
     * Refused with false before initialization. Otherwise this counts as an external call, which
     * re-initializes solution data before syncing.
     */
    fun synchronizeContent(onSyncDataReadyListener: OnSyncDataReadyListener?): Boolean {
        if (!Preconditions.isInitialized()) {
            return false
        }
        MPDebugLog.LogI(getTAG(this), "synchronizeContent()")
        return synchronizeContent(false, onSyncDataReadyListener)
    }

    /**
     * Returns false only when the current state rules out a sync, after passing the error to the
     * listener. INITIALIZING proceeds like a normal call, only the two gateway states wait below,
     * and NO_DATA_SYNCHRONIZED, APPUSERROLES_SYNCHRONIZING and READY proceed.
     */
    fun synchronizeContent(
        isInternalCall: Boolean,
        onSyncDataReadyListener: OnSyncDataReadyListener?
    ): Boolean {
        val currentState = state
        var error: MIError? = null
        var dbgMsg: String? = null
        when (currentState) {
            QuadaRixState.DATA_SYNCHRONIZATION_ERROR -> {
                error = MIError(
                    100,
                    getTAG(this) + ".synchronizedContent() called with invalid API key"
                )
                dbgMsg =
                    "synchronizeContent: QuadaRix has failed initialization with the current API key (state = STATE_DATA_SYNCHRONIZATION_ERROR)"
            }
            QuadaRixState.DATA_SYNCHRONIZING -> {
                error = MIError(
                    20,
                    getTAG(this) + ".synchronizeContent() called while the previous call to synchronizeContent() didn't finish"
                )
                dbgMsg =
                    "synchronizeContent: QuadaRix is still synchronizing (state = STATE_DATA_SYNCHRONIZING)"
            }
            QuadaRixState.NOT_INITIALIZED -> {
                error = MIError(
                    20,
                    getTAG(this)
                            + ".synchronizeContent() was called before calling QuadaRix.initialize() or after QuadaRix.onApplicationTerminate() was called"
                )
                dbgMsg =
                    "synchronizeContent: QuadaRix hasn't been initialized yet (state = STATE_NOT_INITIALIZED)"
            }
            QuadaRixState.INITIALIZING,
            QuadaRixState.INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING,
            QuadaRixState.INITIALIZING_RESOLVING_GATEWAY -> dbgMsg =
                "synchronizeContent: QuadaRix is still initializing, setting up a listener for when it's done..."
            QuadaRixState.NO_DATA_SYNCHRONIZED,
            QuadaRixState.APPUSERROLES_SYNCHRONIZING,
            QuadaRixState.READY -> {
            }
        }
        if (dbgMsg != null && error != null) {
            MPDebugLog.LogW(getTAG(this), dbgMsg)
            onSyncDataReadyListener?.onSyncReady(error)
            return false
        }
        // Only external calls are parked during a language change. The stored listener reruns this
        // call once the language resync reports, and a second parked call replaces the first.
        if (!isInternalCall && languageChanging) {
            // Retry once the language change has been handled
            pendingSyncResultListener = OnResultReadyListener {
                synchronizeContent(false, onSyncDataReadyListener)
                pendingSyncResultListener = null
            }
            return true
        }
        // While the gateway is resolving, the state switches silently to the _SYNCHRONIZING
        // variant and the listener is stored. internalStateListener is removed and re-added so it
        // is registered once, at the end of the list, and it continues the sync when
        // NO_DATA_SYNCHRONIZED is reached. A second call replaces the stored listener.
        if (currentState == QuadaRixState.INITIALIZING_RESOLVING_GATEWAY || currentState == QuadaRixState.INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING) {
            setState(QuadaRixState.INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING, null, false)
            pendingSyncListener = onSyncDataReadyListener

            val stateChangedListener = internalStateListener
            if (stateChangedListener != null) {
                removeOnInternalStateChangedListener(stateChangedListener)
                addOnInternalStateChangedListener(stateChangedListener)
            }
            return true
        } else if (!isInternalCall) {
            loader.initSolutionData {
                continueSynchronizeContent(currentState, onSyncDataReadyListener)
            }

            return true
        }
        continueSynchronizeContent(currentState, onSyncDataReadyListener)

        return true
    }

    /**
     * In developer mode a missing key throws. Otherwise a null key fails at the !! below, while an
     * empty key is returned unchanged.
     */
    fun resolveCurrentDataKeyNoLang(): String {
        val key = this.apiKey

        if (key == null || key.isEmpty()) {
            if (MPDebugLog.isDeveloperMode()) throw IllegalStateException("iResolveCurrentDataKeyNoLang(): The API Key hasn't been set yet!")
        }
        return this.apiKey!!
    }

    /**
     * The requested language, when set, wins over the current one. For example, key "abc" with
     * current "en" and requested "da" gives "abc_da". The emptiness checks only run in developer
     * mode.
     */
    fun resolveCurrentDataKey(): String {
        var lang: String = LanguageManager.getInstance().language!!
        if (LanguageManager.getInstance().requestedLanguage != null) {
            lang = LanguageManager.getInstance().requestedLanguage!!
        }

        if (MPDebugLog.isDeveloperMode()) {
            val isKeyEmpty = QuadaRix.getAPIKey().isEmpty()
            val isLangEmpty = lang.isEmpty()
            if (isKeyEmpty && isLangEmpty) {
                throw IllegalStateException("iResolveCurrentDataKey(): API Key and language haven't been set yet!")
            } else if (isKeyEmpty) {
                throw IllegalStateException("iResolveCurrentDataKey(): The API Key hasn't been set yet!")
            } else if (isLangEmpty) {
                throw IllegalStateException("iResolveCurrentDataKey(): The language hasn't been set yet!")
            }
        }
        return QuadaRix.getAPIKey() + "_" + lang
    }

    fun reverseGeoCode(point: MPPoint, onGeoCodeResultReadyListener: OnGeoCodeResultReadyListener) {
        // The lookup runs on the location service thread rather than on the caller's thread.
        MPThreadManager.runOnLocationServiceThread {
            reverseGeoCodeAt(point, onGeoCodeResultReadyListener)
        }
    }

    fun setOfflineMode(offlineMode: Boolean) {
        if (!Preconditions.isInitialized()) {
            return
        }
        // Offline mode disallows downloads; the call is ignored before initialization.
        NetworkUtils.setAllowDownload(!offlineMode)
    }

    /**
     * Falls back to default options when none were set, without storing them.
     */
    val networkOptions: MPNetworkOptions
        get() = UrlClient.getNetworkOptions() ?: MPNetworkOptions.Builder().build()

    fun setNetworkOptions(mpNetworkOptions: MPNetworkOptions) {
        UrlClient.setNetworkOptions(mpNetworkOptions)
    }

    /**
     * Rejects empty codes and passes valid ones to LanguageManager. The will-change and did-change
     * listeners registered in finishInitialization then drive the resync.
     */
    fun setLanguage(language: String): Boolean {
        if (!Preconditions.checkArgument(
                language.isNotEmpty(),
                "Given value cannot be null or an empty string"
            )
        ) {
            return false
        }

        return LanguageManager.getInstance().setLanguage(language)
    }

    /**
     * Name lookup, also used for type rules by getDisplayRule(location).
     */
    fun getDisplayRule(name: String): MPDisplayRule? {
        if (!Preconditions.isInitialized() || displayRuleManager == null) {
            return null
        }
        return displayRuleManager!!.findRule(name)
    }

    fun getDisplayRule(solutionDisplayRule: MPSolutionDisplayRule): MPDisplayRule? {
        if (!Preconditions.isInitialized() || displayRuleManager == null) {
            return null
        }
        return displayRuleManager!!.getSolutionRule(solutionDisplayRule)
    }

    val mainDisplayRule: MPDisplayRule?
        get() = if (!Preconditions.isInitialized() || displayRuleManager == null) {
            null
        } else displayRuleManager!!.getMainRule()

    /**
     * Creates a new weak reference each call. After termination it holds null, since
     * displayRuleManager is cleared.
     */
    fun getDisplayRuleManager(): WeakReference<DisplayRuleCache?> {
        return WeakReference(displayRuleManager)
    }


    /**
     * Loads QuadaRix with the default data set for a given API key. QuadaRix will be initialized for an API key and prepare to get
     * data from QuadaRix gateway services and optionally from a quadarix solution data file.
     *
     * @param applicationContext         the Application context
     * @param apiKey                     the API key
     * @param onQuadaRixReadyListener an optional null-able completion handler
     */
    fun load(
        applicationContext: Context,
        apiKey: String,
        onQuadaRixReadyListener: OnQuadaRixReadyListener?
    ) {
        // Rejects non-Application contexts, and during destroy stores the call to replay after
        // termination. The termination flag is cleared first so the getters work again.
        // INITIALIZING is then published and the API key set synchronously, while the rest of
        // loading continues on the UI thread in continueLoad.
        if (applicationContext !is Application) {
            throw QuadaRixException("Provided context was not an application context!")
        }

        if (destroying) {
            pendingAction = Runnable { load(applicationContext, apiKey, onQuadaRixReadyListener) }
            return
        }

        synchronized(this) { stateFlags.clearFlag(512) }
        applicationContextRef = WeakReference<Context>(applicationContext)

        // Make sure the logger instance exists
        Logger.getInstance()

        setState(QuadaRixState.INITIALIZING, null)


        initializeAndLoad(apiKey)
        // Added after initializeAndLoad(apiKey), which leaves the ready list alone. The listener
        // then fires on READY, or on an error passed to the ready listeners first.
        if (onQuadaRixReadyListener != null) {
            addOnQuadaRixReadyListener(onQuadaRixReadyListener)
        }


        MPThreadManager.runOnUiThread {
            continueLoad(applicationContext, apiKey)
        }

    }

    /**
     * Loads QuadaRix with a specific data set for a given API key. QuadaRix will be initialized for an API key and prepare to get
     * data from QuadaRix gateway services and optionally from a quadarix solution data file.
     *
     * @param applicationContext         the Application context
     * @param apiKey                     the API key
     * @param venueIds                   the venue IDs to include in the data set
     * @param onQuadaRixReadyListener an optional null-able completion handler
     */
    fun load(
        applicationContext: Context,
        apiKey: String,
        venueIds: List<String>,
        onQuadaRixReadyListener: OnQuadaRixReadyListener?
    ) {
        if (applicationContext !is Application) {
            throw QuadaRixException("Provided context was not an application context!")
        }

        if (destroying) {
            pendingAction = Runnable {
                load(applicationContext, apiKey, venueIds, onQuadaRixReadyListener)
            }
            return
        }

        synchronized(this) { stateFlags.clearFlag(512) }
        applicationContextRef = WeakReference(applicationContext)

        // Unlike addVenuesToSync, this replaces any earlier venue set instead of merging, and
        // creates no venue handlers itself.
        specificVenueLoaded = true
        syncedVenueIds = LinkedHashSet(venueIds)

        setState(QuadaRixState.INITIALIZING, null)


        initializeAndLoad(apiKey)
        if (onQuadaRixReadyListener != null) {
            addOnQuadaRixReadyListener(onQuadaRixReadyListener)
        }


        MPThreadManager.runOnUiThread { continueLoad(applicationContext, apiKey) }
    }

    /**
     * Map controls hear every key change, including the first. The location store is told only
     * when there was a previous key.
     */
    private fun setApiKeyNotifiedOnChange(newAPIKey: String, prevAPIKey: String?) {
        for (i in mapControls.indices) {
            mapControls[i].onQuadaRixAPIKeyChanged(newAPIKey, prevAPIKey)
        }

        if (prevAPIKey != null) {
            locationService?.onApiKeyChanged()
        }
    }


    private fun addOrSetLocationSources(
        locationSources: List<MPLocationSource>,
        onResultReadyListener: OnResultReadyListener?
    ) {

        // Captured now, because a deferred request runs later on whatever thread changes the
        // state.
        val wasInvokedFromUIThread = MPThreadManager.isOnMainThread()

        // Before initialization finishes, the request is parked on a one-shot state listener. On
        // the first state change after this point, the listener unregisters itself. It applies the
        // sources only if the new state is at or beyond NO_DATA_SYNCHRONIZED, which relies on the
        // declaration order of QuadaRixState. An earlier transition drops the request.
        if (hasInitializationFailedOrPreInit()) {
            // Initialization has failed or hasn't been initialized yet.

            // Schedule this action for when initialization is finished.
            val stateListener = OnInternalStateChangedListener { newState ->
                val listener = pendingStateListener
                if (listener != null) {
                    removeOnInternalStateChangedListener(listener)
                    pendingStateListener = null
                    if (newState >= QuadaRixState.NO_DATA_SYNCHRONIZED) {
                        addLocationSourcesAfterState(
                            wasInvokedFromUIThread,
                            locationSources,
                            onResultReadyListener
                        )
                    }
                }
            }
            pendingStateListener = stateListener
            addOnInternalStateChangedListener(stateListener)
            return
        }
        addLocationSourcesAfterState(
            wasInvokedFromUIThread,
            locationSources,
            onResultReadyListener
        )


    }

    /**
     * Determine whether the SDK initialization has failed or isnt
     * initialized yet.
     *
     * @return True when initialization has failed or hasn't been initialized yet.
     */
    private fun hasInitializationFailedOrPreInit(): Boolean {
        // True for NOT_INITIALIZED, the three initializing states and DATA_SYNCHRONIZATION_ERROR.
        // Location source changes made in these states wait for the next state change.
        val state = state

        return state == QuadaRixState.NOT_INITIALIZED || state == QuadaRixState.INITIALIZING || state == QuadaRixState.INITIALIZING_RESOLVING_GATEWAY || state == QuadaRixState.INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING || state == QuadaRixState.DATA_SYNCHRONIZATION_ERROR
    }

    private fun addLocationSourcesAfterState(
        wasInvokedFromUIThread: Boolean,
        locationSources: List<MPLocationSource>,
        onResultReadyListener: OnResultReadyListener?
    ) {
        addLocationSourcesToService(

            locationSources,
            QuadaRixLocationListener(
                wasInvokedFromUIThread,
                onResultReadyListener
            )
        )
    }

    /**
     * Runs on the UI thread after load, and a fresh loader replaces the one from construction or
     * the previous load. Without internet permission the key check is skipped and loading goes on
     * at once.
     */
    private fun continueLoad(applicationContext: Context, apiKey: String) {
        initSecurityProvider(applicationContext)
        MPDataSetCacheManager.initialize(applicationContext)
        loader = QuadaRixLoader(this)

        if (!NetworkUtils.hasInternetPermission(applicationContext)) {
            initializeAndLoad(applicationContext, apiKey)
            return
        }

        MPApiKeyValidator.checkAPIKeyValidity(apiKey) { error ->
            onApiKeyValidated(applicationContext, apiKey, error)
        }

    }

    /**
     * A rejected key still loads when a cached data set exists for it. Otherwise ready listeners
     * get the error but stay registered, because deregisterNonPersisting is false.
     */
    private fun onApiKeyValidated(
        applicationContext: Context,
        apiKey: String,
        internalError: MIError?
    ) {
        if (internalError == null) {
            initializeAndLoad(applicationContext, apiKey)
        } else if (MPDataSetCacheManager.getInstance().getDataSetByID(apiKey) != null) {
            initializeAndLoad(applicationContext, apiKey)
        } else {
            invokeOnQuadaRixReadyListeners(internalError, false)
            MPDebugLog.LogE(
                getTAG(this),
                "Invalid QuadaRix API key"
            )
        }
    }

    /**
     * onDone runs inline when the SDK version is unchanged and is posted when it changed, so
     * initializeServices then runs later on the posting thread.
     */
    private fun verifySdkVersion(context: Context, onDone: () -> Unit) {
        if (!SdkSettings.isSdkVersionChanged(
                context,
                MPSDKVersion.getSDKVersion(),
                MPSDKVersion.getSDKVersionCode()
            )
        ) {
            onDone()
            return
        }

        MPThreadManager.post {
            onDone()
        }
    }


    /**
     * Sync, location-update and position listeners registered before this point are dropped here,
     * and the image provider is replaced. The data set cache is set up before services start, so
     * resolveGateway can see cached data.
     */
    private fun initializeAndLoad(applicationContext: Context, apiKey: String) {
        AppContextInitializer.setContext(applicationContext)
        initDefaultQueryAndFilter()
        clearAllListeners()
        imgProviderInterface = MPImageProvider()
        initDataSetCache(apiKey)
        verifySdkVersion(applicationContext) {
            initializeServices(applicationContext, apiKey)
        }
    }

    /**
     * A repairable Play Services error is ignored and an unavailable one only logged; loading
     * continues either way.
     */
    private fun initSecurityProvider(ctx: Context) {
        try {
            ProviderInstaller.installIfNeeded(ctx)
        } catch (repairableException: GooglePlayServicesRepairableException) {
            // Ignored
        } catch (ex: GooglePlayServicesNotAvailableException) {
            MPDebugLog.LogE("SecurityException", "Google Play Services not available.")
        }
    }

    /**
     * Cache listener registration is posted, the memory manager swapped, gateway resolution
     * started and live data initialized. The result of resolveGateway leads on to
     * onInitSolutionDataDone.
     */
    private fun initializeServices(applicationContext: Context, apiKey: String) {
        MPThreadManager.post {
            MPDataSetCacheManager.initialize(applicationContext)
            MPDataSetCacheManager.getInstance()
                .addMPDataSetCacheSyncListener(dataSetCacheSyncListener)
        }

        memoryManager?.let { applicationContextRef?.get()?.unregisterComponentCallbacks(it) }
        val manager = MemoryManager()
        memoryManager = manager
        applicationContextRef?.get()?.registerComponentCallbacks(manager)

        resolveGateway { onInitSolutionDataDone(it) }

        LiveDataManager.initialize(applicationContext, apiKey)
    }

    private fun onInitSolutionDataDone(gatewayError: MIError?) {
        loader.initSolutionData { finishInitialization(gatewayError, it) }
    }

    /**
     * A solution data error ends initialization through handleSyncError. Otherwise the language
     * manager gets the solution, language listeners are registered and NO_DATA_SYNCHRONIZED is
     * set, which starts the sync in setState. A gateway error is then sent to the ready listeners
     * and clears them, so they do not wait for READY.
     */
    private fun finishInitialization(
        gatewayError: MIError?,
        internalError: MIError?
    ) {
        if (internalError != null) {
            handleSyncError(internalError)
            return
        }

        val solution = getSolution()
        if (solution != null) {
            LanguageManager.getInstance().setSolution(solution)
        }

        registerLanguageListeners { setState(QuadaRixState.NO_DATA_SYNCHRONIZED, it) }
        LanguageManager.getInstance().applyRequestedLanguage()
        loadSolutionTypes()
        gatewayError?.let {
            invokeOnQuadaRixReadyListeners(it, true)
        }

    }

    /**
     * The given callback runs synchronously right after both listeners are registered.
     */
    private fun registerLanguageListeners(listener: OnResultReadyListener) {
        LanguageManager.getInstance().addDidChangeListener(languageDidChangeListener)

        LanguageManager.getInstance().addWillChangeListener(languageWillChangeListener)
        listener.onResultReady(null)
    }

    fun setContext(context: Context) {
        applicationContextRef = WeakReference(context)
    }

    /**
     * Skipped entirely when no context is set. Otherwise it reuses a cached data set for the
     * solution ID, or adds one with BASIC scope, limited to the synced venues when any were
     * chosen.
     */
    private fun initDataSetCache(solutionID: String) {
        val context = applicationContext
        if (context != null) {
            MPDataSetCacheManager.initialize(context)
            val cacheManager = MPDataSetCacheManager.getInstance()
            var dataSetFromCache = cacheManager.getDataSetByID(solutionID)
            if (dataSetFromCache == null) {
                val venueIds = syncedVenueIds
                if (venueIds == null) {

                    dataSetFromCache = cacheManager.addDataSetWithCachingScope(
                        solutionID,
                        MPDataSetCacheScope.BASIC
                    )
                } else {
                    dataSetFromCache = cacheManager.addDataSetWithCachingScope(
                        solutionID,
                        ArrayList(venueIds),
                        MPDataSetCacheScope.BASIC
                    )
                }

            }
            currentDataSetCache = dataSetFromCache
        }
    }

    private fun setApiKeyOnLocationService(newAPIKey: String?) {
        if (newAPIKey != null) {
            locationService?.setApiKey(newAPIKey)
        }
    }

    /**
     * Only switches the stored key and logging session; it does not start continueLoad or any
     * sync.
     */
    fun setTestAPIKey(apiKey: String?) {
        initializeAndLoad(apiKey ?: "")
    }


    /**
     * Keys are stored lowercased with Locale.ROOT, so "ABC" and "abc" count as the same key. For
     * the same non-empty key, only a missing logging session is started. A new key is handed to
     * the location store and stored, the old session is flushed and a new one logged, and map
     * controls are told.
     */
    private fun initializeAndLoad(apiKey: String) {
        val lowerApiKey = apiKey.lowercase(Locale.ROOT)
        val prevAPIKey = this.apiKey
        if (prevAPIKey != null && lowerApiKey.equals(prevAPIKey, ignoreCase = true)) {
            if (prevAPIKey.isNotEmpty()) {
                // Same API key: only make sure a logging session is running
                CoroutineScope(Dispatchers.Default).launch {
                    val logger: Logger? = Logger.getInstance()
                    if (logger != null && !logger.hasCurrentPackage()) {
                        logger.startSession(applicationContext)
                        logger.log(
                            LogEvent.create(
                                LogDomain.AppLifeTime,
                                Event.QuadarixInstantiated
                            )
                        )
                    }
                }
            }
            return
        }
        // The store gets the key before the field changes.
        setApiKeyOnLocationService(lowerApiKey)
        this.apiKey = lowerApiKey
        CoroutineScope(Dispatchers.Default).launch {
            val logger: Logger? = Logger.getInstance()
            if (logger != null && logger.hasCurrentPackage()) {
                logger.flush()
            }
            logger?.startSession(applicationContext)
            logger?.log(
                LogEvent.create(
                    LogDomain.AppLifeTime,
                    Event.QuadarixInstantiated
                )
            )
        }

        setApiKeyNotifiedOnChange(lowerApiKey, prevAPIKey)
    }

    /**
     * Only while READY, and only the default venue's styles; otherwise an empty list.
     */
    fun getMapStyles(): List<MPMapStyle> {
        if (isReady) {
            val venueCollection = getVenues()
            if (venueCollection != null && venueCollection.getDefaultVenue() != null) {
                return venueCollection.getDefaultVenue()!!.mapStyles
            }
        }
        return ArrayList<MPMapStyle>(1)
    }

    val isInitialized: Boolean
        get() = Preconditions.ensureInitialized { warnInitializedNotInitialized() }

    /**
     * Returns true if the QuadaRix API has been fully initialized and is ready
     *
     * @return a boolean stating if the state  is STATE_READY (true) or not (false)
     */
    val isReady: Boolean
        get() = Preconditions.ensureInitialized { warnReadyNotInitialized() } && state == QuadaRixState.READY

    /**
     * Returns true if QuadaRix is currently synchronizing data with the API
     *
     * @return a boolean stating if the state is STATE_DATA_SYNCHRONIZING (true) or not (false)
     */
    val isSynchronizingContent: Boolean
        get() = Preconditions.ensureInitialized { warnSynchronizingNotInitialized() } && state == QuadaRixState.DATA_SYNCHRONIZING

    /**
     * Unlike isReady and isSynchronizingContent, this does not log a warning when not initialized.
     */
    val isResolvingGateway: Boolean
        get() {
            return if (!Preconditions.isInitialized()) {
                false
            } else {
                this.state == QuadaRixState.INITIALIZING_RESOLVING_GATEWAY || this.state == QuadaRixState.INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING
            }
        }

    fun isResolvingGatewayFromSync(): Boolean {
        return if (!Preconditions.isInitialized()) {
            false
        } else {
            state == QuadaRixState.INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING
        }
    }

    /**
     * Returns true if the QuadaRix has been synced content at least once
     *
     * @return a boolean stating if the state is STATE_READY, STATE_DATA_SYNCHRONIZING or STATE_APPUSERROLES_SYNCHRONIZING (true) or not (false)
     */
    fun hasSynchronizeContentBeenCalled(): Boolean {
        if (!Preconditions.ensureInitialized { warnHasSynchronizeNotInitialized() }) {
            return false
        }
        // NO_DATA_SYNCHRONIZED and the initializing states count as not called.
        return when (state) {
            QuadaRixState.DATA_SYNCHRONIZING,
            QuadaRixState.APPUSERROLES_SYNCHRONIZING,
            QuadaRixState.READY -> true
            else -> false
        }
    }

    /**
     * This relies on NOT_INITIALIZED being the lowest QuadaRixState, because comparison follows
     * declaration order.
     */
    fun iIsInitialized(): Boolean {
        return state > QuadaRixState.NOT_INITIALIZED
    }

    /**
     * Bit 512 marks termination. It is set in setAsTerminating and cleared when load runs.
     */
    val isTerminating: Boolean
        @Synchronized
        get() = stateFlags.hasFlag(512)

    @Synchronized
    fun setAsTerminating() {
        stateFlags.setFlag(512)
    }

    /**
     * Rerunning updatePositioning over all listeners means every registered listener, not just the
     * new one, receives the provider's latest position again.
     */
    fun addOnPositionUpdateListener(onPositionUpdateListener: OnPositionUpdateListener) {
        positionUpdateListeners.remove(onPositionUpdateListener)
        positionUpdateListeners.add(onPositionUpdateListener)

        updatePositioning(true)
    }

    /**
     * Detached from the provider directly, since updatePositioning only runs over listeners still
     * in the list.
     */
    fun removeOnPositionUpdateListener(onPositionUpdateListener: OnPositionUpdateListener?) {
        positionUpdateListeners.remove(onPositionUpdateListener)

        if (onPositionUpdateListener != null) {
            positionProvider?.removeOnPositionUpdateListener(onPositionUpdateListener)
        }
    }

    @Synchronized
    fun addOnSyncDataReadyListener(onSyncDataReadyListener: OnSyncDataReadyListener) {
        syncDataReadyListeners.remove(onSyncDataReadyListener)
        syncDataReadyListeners.add(onSyncDataReadyListener)
    }

    @Synchronized
    fun removeOnSyncDataReadyListener(onSyncDataReadyListener: OnSyncDataReadyListener) {
        syncDataReadyListeners.remove(onSyncDataReadyListener)
    }

    /**
     * One-shot: onAllDataReady calls it with null and clears it on the SDK main thread.
     */
    fun iSetVenueAndBuildingDataReadyListener(onSyncDataReadyListener: OnSyncDataReadyListener?) {
        MPDebugLog.LogI(getTAG(this), "Setting onSyncVenueAndBuildingDataReadyListener: $onSyncDataReadyListener")
        this.venueBuildingSyncListener = onSyncDataReadyListener
    }

    /**
     * The lock covers only the posting. The listeners run, and the list is emptied, later on the
     * SDK main thread.
     */
    @Synchronized
    fun invokeOnSyncDataReadyListener(error: MIError?) {
        MPThreadManager.runOnSdkMainThread {
            for (listener in syncDataReadyListeners) {
                listener.onSyncReady(error)
            }

            syncDataReadyListeners.clear()
        }
    }

    /**
     * Each listener is posted separately, and the list is cleared right after posting. The posted
     * calls still run, since each one captured its listener.
     */
    internal fun invokeOnQuadaRixReadyListeners(response: MIError?, deregisterNonPersisting: Boolean) {
        synchronized(quadaRixReadyListeners) {
            for (listener in quadaRixReadyListeners) {
                MPThreadManager.post {
                    listener.onQuadaRixReady(response)
                }
            }

            if (deregisterNonPersisting) {
                quadaRixReadyListeners.clear()
            }
        }
    }

    /**
     * Any load called during termination is replayed after destroying is reset, so that load runs
     * normally.
     */
    fun destroy() {
        destroying = true
        onApplicationTerminate()
        destroying = false
        val action = pendingAction
        pendingAction = null
        action?.run()
    }

    fun disableEventLogging(disableLogging: Boolean) {
        val config = EventLoggingConfig()
        config.setEnabled(!disableLogging)
        Logger.getInstance().setLoggingConfig(config)
    }

    /**
     * Flag 64 is cleared, and the active map control deselects and refreshes, before the loader
     * sync is posted. The deselect is queued on the UI thread, while refresh runs on the calling
     * thread.
     */
    internal fun continueSynchronizeContent(
        cState: QuadaRixState,
        onSyncDataReadyListener: OnSyncDataReadyListener?
    ) {
        MPDebugLog.LogI(
            getTAG(this),
            "continueSynchronizeContent() state:$cState"
        )

        if (onSyncDataReadyListener != null) {
            addOnSyncDataReadyListener(onSyncDataReadyListener)
        }

        stateFlags.clearFlag(64)
        val mapControl = getActiveMapControlInstance()
        if (mapControl != null) {
            MPThreadManager.runOnUiThread {
                mapControl.deSelectLocation()
            }
            mapControl.refresh()
        }

        // The syncData callback sends its error to the ready listeners and clears them.
        // contentSynchronized is set in the same posted task, right after syncData is called.
        MPThreadManager.post {
            loader.syncData { error ->
                invokeOnQuadaRixReadyListeners(error, true)
            }
            contentSynchronized = true
            MPDebugLog.LogI(
                getTAG(this),
                "continueSynchronizeContent() done"
            )
        }
    }

    /**
     * The state drops to NOT_INITIALIZED without notifying anyone. Listeners are then cleared and
     * termination flagged before providers, loader and caches are torn down, so getters guarded by
     * isTerminating return null during teardown.
     */
    fun onApplicationTerminate() {
        MPDebugLog.LogI(
            getTAG(this),
            "EXTERNAL EVENT - iOnApplicationTerminate - ( BEGIN )"
        )
        state = QuadaRixState.NOT_INITIALIZED
        clearAllListeners()
        setAsTerminating()
        terminateLocationProviders()
        clearPositionProvider()
        loader.destroy()
        MPThreadManager.post {
            if (LiveDataManager.isInitialized()) {
                LiveDataManager.getInstance().onApplicationStateChanged(false)
            }
        }
        imgProviderInterface?.terminate()

        // Runs only while the Preconditions check passes, and with force, so the state checks in
        // clearCachedData are skipped.
        if (this.isInitialized) {
            clearCachedData(true)
        }

        locationsObserver = null

        LanguageManager.reset()
        applicationContextRef?.get()?.unregisterComponentCallbacks(memoryManager)

        displayRuleManager = null
        IconCache.reset()
        ModelCache.reset()
        MPDebugLog.LogI(getTAG(this), "EXTERNAL EVENT - iOnApplicationTerminate - ( END )")
        // The cache sync listener is removed only if the cache manager was initialized, and the
        // directions data is reset to null.
        if (MPDataSetCacheManager.isInitialized()) {
            MPDataSetCacheManager.getInstance()
                .removeMPDataSetCacheSyncListener(this.dataSetCacheSyncListener)
        }

        MPDirectionsService.setGraphData(null)
        MPDirectionsService.setRouteData(null)
    }

    /**
     * The store is terminated and dropped; later calls that need one create a new LocationStore.
     */
    private fun terminateLocationProviders() {
        loader.terminateDataProviders()

        val service = locationService
        if (service != null) {
            service.terminate()
            locationService = null
        }
    }

    /**
     * Goes through setPositionProvider, so nothing is cleared when its Preconditions check fails.
     */
    private fun clearPositionProvider() {
        setPositionProvider(null)
    }

    /**
     * Clears the cached data in the image provider and the data provider.
     */
    fun clearCachedData(force: Boolean) {
        if (!force) {
            var error: String? = null
            when (state) {
                QuadaRixState.NOT_INITIALIZED -> {
                }
                QuadaRixState.INITIALIZING,
                QuadaRixState.INITIALIZING_RESOLVING_GATEWAY,
                QuadaRixState.INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING -> error =
                    "clearCachedData: QuadaRix is still initializing"
                QuadaRixState.DATA_SYNCHRONIZING,
                QuadaRixState.APPUSERROLES_SYNCHRONIZING -> error =
                    "clearCachedData: QuadaRix is still synchronizing"

                QuadaRixState.DATA_SYNCHRONIZATION_ERROR,
                QuadaRixState.NO_DATA_SYNCHRONIZED,
                QuadaRixState.READY -> {
                }
            }

            if (error != null) {
                MPDebugLog.LogW(getTAG(this), error)
                MPDebugLog.Assert(false, error)
                return
            }
        }

        getImageProvider().clearCache()
        clearDataProvidersCache()

        setState(QuadaRixState.NO_DATA_SYNCHRONIZED, null)
    }

    fun clearDataProvidersCache() {
        locationService?.clearCaches()
        loader.clearDataProvidersCache()
    }

    fun onConfigurationChanged(newConfig: Configuration?) {
        MPDebugLog.LogI(
            getTAG(this),
            "EXTERNAL EVENT - onApplicationConfigurationChanged: $newConfig"
        )
    }

    /**
     * The first registered control is the active one, so a control registered later becomes active
     * only when all earlier ones are unregistered.
     */
    fun getActiveMapControlInstance(): MapControl? {
        return if (mapControls.isNotEmpty()) {
            mapControls[0]
        } else null
    }

    /**
     * ArrayList.add always returns true, so this returns true and the same control can be
     * registered twice.
     */
    fun registerMapControlInstance(mapControlInstance: MapControl): Boolean {
        return if (!mapControls.add(mapControlInstance)) {
            false
        } else true
    }

    fun unregisterMapControlInstance(mapControlInstance: MapControl) {
        if (mapControls.isEmpty()) return

        mapControls.remove(mapControlInstance)
    }

    /**
     * Removing before adding keeps each listener attached at most once. With register true, each
     * listener is reattached and given the provider's latest position at once, if there is one.
     */
    private fun updatePositioning(register: Boolean) {
        val provider = positionProvider ?: return


        for (listener in positionUpdateListeners) {
            provider.removeOnPositionUpdateListener(listener)

            if (register) {
                provider.addOnPositionUpdateListener(listener)


                val latestPosition = provider.latestPosition
                if (latestPosition != null) {
                    listener.onPositionUpdate(latestPosition)
                }
            }
        }
    }

    fun getAppConfig(): MPAppConfig? {
        return if (!Preconditions.isInitialized() || isTerminating) {
            null
        } else loader.getAppConfig()
    }

    /**
     * Ready listeners and internal state listeners are not part of this clearing.
     */
    private fun clearAllListeners() {
        clearSyncDataListeners()
        clearLocationsUpdatedListeners()
        clearPositionListeners()
    }


    private fun clearPositionListeners() {
        updatePositioning(false)
        positionUpdateListeners.clear()
    }

    private fun clearSyncDataListeners() {
        syncDataReadyListeners.clear()
    }

    private fun clearLocationsUpdatedListeners() {
        locationsUpdatedListeners.clear()
    }

    /**
     * Needs venues, buildings and categories. If any is missing, for example before load or during
     * termination, the index is not rebuilt.
     */
    private fun refreshLocationCollections() {
        val vc = getVenues()
        val bc = getBuildings()
        val cc = categories
        if (vc == null || bc == null || cc == null) {
            return
        }
        updateLocationsFromCollections(
            vc.getVenues(), bc.getBuildings(), cc.getCategories()
        )
    }

    /**
     * Runs on the location service thread; a solution without types leaves the store's types
     * unchanged.
     */
    private fun loadSolutionTypes() {
        MPThreadManager.runOnLocationServiceThread {
            val solution = getSolution()
            if (solution != null && solution.types != null) {
                locationService?.updatePoiTypes(solution.types)
            }
        }
    }

    private fun updateLocationsFromCollections(
        venues: List<MPVenue>,
        buildings: List<MPBuilding>,
        categories: List<MPCategory>
    ) {
        MPThreadManager.runOnLocationServiceThread {
            locationService?.rebuildIndex(venues, buildings, categories)
                ?: MPDebugLog.LogW("MAPS:", "locationService is null")
        }
    }

    /**
     * The observer is created only once, and it keeps the listener passed on that first call.
     * Later calls reuse it, and their listener reaches only the attach callback below. Passing
     * null sources attaches the QuadaRix source, as onLocationSourcesAttached shows by setting
     * flag 1.
     */
    private fun addLocationSourcesToService(
        sources: List<MPLocationSource>?,
        onResultReadyListener: OnResultReadyListener
    ) {
        locationService = locationService ?: LocationStore()

        if (locationsObserver == null) {
            val observer = InternalLocationsObserver(onResultReadyListener)
            locationsObserver = observer
            locationService?.setLocationsObserver(observer)
        }

        val service = locationService
        val observer = locationsObserver
        if (service != null && observer != null) {
            service.setSources(
                sources, observer, syncedVenueIds, loader.getLocationLoader()
            ) { error: MIError? ->
                onLocationSourcesAttached(sources, onResultReadyListener, error)
            }
        }
    }

    /**
     * Only a successful attach updates the flags. This method calls the listener only when the
     * synced venue set exists and is empty.
     */
    private fun onLocationSourcesAttached(
        sources: List<MPLocationSource>?,
        onResultReadyListener: OnResultReadyListener?,
        internalError: MIError?
    ) {
        if (internalError == null) {
            // Flags: 1 = QuadaRix location source data, 2 = other location source data
            stateFlags.clearFlag(3)

            if (sources != null) {
                for (ls in sources) {
                    if (ls is MPQuadaRixLocationSource) {
                        stateFlags.setFlag(1)
                    } else {
                        stateFlags.setFlag(2)
                    }
                }
            } else {
                stateFlags.setFlag(1)
            }
            val venueIds = syncedVenueIds
            if (venueIds != null && venueIds.isEmpty() && onResultReadyListener != null) {
                onResultReadyListener.onResultReady(null)
            }
        }
    }

    /**
     * Listeners run on a copy so one may unregister itself mid-loop, as the parked location source
     * listener does. Map controls also get the previous state.
     */
    private fun notifyStateChanged(newState: QuadaRixState, prevState: QuadaRixState) {
        val listeners: List<OnInternalStateChangedListener> =
            ArrayList<OnInternalStateChangedListener>(stateChangedListeners)
        for (listener in listeners) {
            listener.onStateChanged(newState)
        }

        for (i in mapControls.indices) {
            mapControls[i].onQuadaRixStateChanged(newState, prevState)
        }
    }

    /**
     * Errors from loading and from location sources are gathered, and a non-empty list becomes
     * MIError(1000, list); for example, two loader errors plus one location error give one error
     * holding three. With no solution, MIError(1035) is added and READY is set without loading
     * additional data.
     */
    private fun finishLoading(errors: List<MIError>, internalError: MIError?) {
        val allErrors = ArrayList<MIError>(errors)
        if (internalError != null) {
            allErrors.add(internalError)
        }
        // The check uses ===, so it passes only when the cache was built with the very String
        // instance that QuadaRix.getAPIKey returns now; otherwise the display rule cache is
        // rebuilt.
        if (this.displayRuleManager != null && this.displayRuleManager?.getName() === QuadaRix.getAPIKey()) {
            val err = if (allErrors.isNotEmpty()) MIError(1000, allErrors) else null
            setState(QuadaRixState.READY, err)
            notifySyncDone(err)
            invokeOnSyncDataReadyListener(err)
            loader.loadAdditionalData()
            return
        }
        this.displayRuleManager = DisplayRuleCache(QuadaRix.getAPIKey())
        val solution = QuadaRix.getSolution()
        if (solution != null) {
            displayRuleManager?.load(
                solution,
                QuadaRix.getLocations()
            ) { error ->
                if (error != null) {
                    allErrors.add(error)
                }

                finishLoading(allErrors)
                loader.loadAdditionalData()
            }
            return
        }
        allErrors.add(MIError(1035))

        finishLoading(allErrors)
    }

    /**
     * READY is set before map controls and live data hear that the sync is done, and before the
     * sync listeners get the result.
     */
    private fun finishLoading(errors: List<MIError>) {
        val err =
            if (errors.isNotEmpty()) MIError(
                1000,
                errors
            ) else null

        setState(QuadaRixState.READY, err)
        notifySyncDone(err)

        invokeOnSyncDataReadyListener(err)
    }

    /**
     * Any error makes the loader retry, and this returns without reaching READY. Otherwise the
     * directions graph and route data are merged from all venue handlers, the one-shot
     * venue/building listener fires, and location data is loaded, after which finishLoading sets
     * READY. The index rebuild at the end is queued at once, without waiting for the location
     * data.
     */
    fun onAllDataReady(errors: List<MIError>) {
        if (isTerminating ){
            // When terminating, then we should just drop out
            return
        }

        if (!isInitialized){
            // QuadaRix may have been terminated before all data was collected - so we should just return out of here
            return
        }

        if (!errors.isEmpty()) {
            // At least SOME data was NOT collected - make another attempt.
            loader.retryLoadingData()
            return
        }

        val venueDataHandlers = loader.getVenueHandlers()

        if (venueDataHandlers.isNotEmpty()) {
            val mpGraphs: MutableList<GraphList> = ArrayList<GraphList>()
            val mpRouteData: MutableList<NodeGroup?> = ArrayList<NodeGroup?>()
            for (venueDataHandler in venueDataHandlers) {
                mpGraphs.add(venueDataHandler.getFloors())
                mpRouteData.add(venueDataHandler.getVenues())
            }


            MPDirectionsService.setGraphData(GraphList.merge(mpGraphs))
            MPDirectionsService.setRouteData(NodeGroup.mergeNodeGroups(mpRouteData))
        }

        if (venueBuildingSyncListener != null) {
            MPThreadManager.runOnSdkMainThread {
                venueBuildingSyncListener?.onSyncReady(null)

                venueBuildingSyncListener = null
            }
        }

        loadLocationData { internalError: MIError? ->
            finishLoading(errors, internalError)
        }


        refreshLocationCollections()
    }

    /**
     * Does nothing, and does not call the listener, when no context is alive or termination has
     * started. A store already loading is not restarted; only a warning is logged on the location
     * thread. Otherwise the default source is attached and the result posted to the SDK main
     * thread.
     */
    fun loadLocationData(resultReadyListener: OnResultReadyListener) {
        if (applicationContext != null && !isTerminating) {
            if (locationService == null) {
                locationService = LocationStore()
            }

            val service = locationService
            if (service != null && !service.isLoadingLocations()) {
                addLocationSourcesToService(
                    null,
                    OnResultReadyListener { error: MIError? ->
                        postResultToMainThread(resultReadyListener, error)
                    }
                )
                return
            }
            MPThreadManager.runOnLocationServiceThread {
                MPDebugLog.LogW(getTAG(this@QuadaRixInternal), "loadLocationData() already pending")
            }
        }
    }

    /**
     * Results that arrive after termination has started are dropped.
     */
    private fun postResultToMainThread(
        listener: OnResultReadyListener,
        error: MIError?
    ) {
        MPThreadManager.runOnSdkMainThread {
            if (!isTerminating) {
                listener.onResultReady(error)
            }
        }
    }

    private fun notifySyncDone(error: MIError?) {
        for (i in mapControls.indices) {
            mapControls[i].onQuadaRixSynchronizedContentDone()
        }
        if (LiveDataManager.isInitialized()) {
            // Inject the event that addition/modification of LiveData locations may now take place.
            LiveDataManager.getInstance().onApplicationStateChanged(true)
        }
    }

    /**
     * True when not initialized, or when downloads were disallowed through setOfflineMode.
     */
    fun isOfflineMode(): Boolean {
        return !Preconditions.ensureInitialized { warnAllowedToDownloadNotInitialized() } || !NetworkUtils.isAllowDownload()
    }

    fun getMemoryManager(): MemoryManager? {
        return memoryManager
    }

    companion object {

        const val ERROR_MSG_CALLED_BEFORE_INITIALIZED: String =
            "Must be called AFTER calling QuadaRix.initialize()"
        const val ERROR_MSG_SDK_NOT_INITIALIZED: String = "QuadaRix not initialized"
        val TAG: String = "QuadaRixInternal"

        /**
         * Runs once, when the companion object is initialized, loading the common library before
         * any of its members are used.
         */
        init {
            SharedLibraryLoader.loadCommonLibrary()
        }

        val ERROR_MSG_API_KEY_NOT_SET: String = QuadaRix.appTag + " Error: QuadaRix API Key hasn't been set!"

        /**
         * Does nothing for a null listener. mainThread picks the UI thread; otherwise the SDK main
         * thread is used.
         */
        fun dispatchResult(
            onResultReadyListener: OnResultReadyListener?,
            mainThread: Boolean,
            error: MIError?
        ) {
            if (onResultReadyListener == null) {
                return
            }

            if (mainThread) {
                MPThreadManager.runOnUiThread {
                    onResultReadyListener.onResultReady(error)
                }
            } else {
                MPThreadManager.runOnSdkMainThread {
                    onResultReadyListener.onResultReady(error)
                }
            }
        }
    }

    /**
     * Only NO_DATA_SYNCHRONIZED matters. pendingSyncListener is not cleared after being passed on.
     */
    inner class InternalStateChangedListener : OnInternalStateChangedListener {
        override fun onStateChanged(newState: QuadaRixState) {
            if (newState == QuadaRixState.NO_DATA_SYNCHRONIZED) {
                continueSynchronizeContent(QuadaRixState.NO_DATA_SYNCHRONIZED, pendingSyncListener)
            }
        }
    }

    private fun warnInitializedNotInitialized() {
        MPDebugLog.LogW(getTAG(this), "isInitialized: QuadaRix not initialized")
    }

    private fun warnHasSynchronizeNotInitialized() {
        MPDebugLog.LogW(getTAG(this), "hasSynchronizeContentBeenCalled: QuadaRix not initialized")
    }

    private fun warnReadyNotInitialized() {
        MPDebugLog.LogW(getTAG(this), "isReady: QuadaRix not initialized")
    }

    private fun warnSynchronizingNotInitialized() {
        MPDebugLog.LogW(getTAG(this), "isSynchronizingContent: QuadaRix not initialized")
    }

    private fun warnSetPositionProviderNotInitialized() {
        MPDebugLog.LogW(getTAG(this), "setPositionProvider: QuadaRix not initialized")
    }

    private fun warnOfflineDataAvailabilityNotInitialized() {
        MPDebugLog.LogW(getTAG(this), "checkOfflineDataAvailability: QuadaRix not initialized")
    }

    private fun warnOnlineNotInitialized() {
        MPDebugLog.LogW(getTAG(this), "isOnline: QuadaRix not initialized")
    }

    private fun warnAllowedToDownloadNotInitialized() {
        MPDebugLog.LogW(
            getTAG(this),
            "isAllowedToDownloadData: QuadaRix not initialized"
        )
    }

    private fun warnApiKeyValidNotInitialized() {
        MPDebugLog.LogW(getTAG(this), "isAPIKeyValid: QuadaRix not initialized")
    }

    /**
     * Keeps the listener from the first addLocationSourcesToService call. Status changes go to
     * notifyLocationSourceStatus on the SDK main thread, together with this observer.
     */
    inner class InternalLocationsObserver(internal val onResultReadyListener: OnResultReadyListener) :
        MPLocationsObserver {
            override fun onLocationsUpdated(locations: List<MPLocation>?, source: MPLocationSource) {
                if (locations != null) {
                    invokeLocationsUpdated(locations, source.getSourceId())
                }
            }

            /**
             * Display rules for deleted locations are removed before listeners hear of the
             * deletion.
             */
            override fun onLocationsDeleted(locations: List<MPLocation>?, source: MPLocationSource) {
                if (locations != null) {
                    displayRuleManager?.removeLocationRules(locations)
                    invokeLocationsRemoved(locations, source.getSourceId())
                }
            }

            override fun onStatusChanged(status: MPLocationSourceStatus, source: MPLocationSource) {
                MPThreadManager.runOnSdkMainThread {
                    notifyLocationSourceStatus(status, source, this@InternalLocationsObserver)
                }


            }
        }

    /**
     * Marks the change so that external synchronizeContent calls wait until the did-change
     * listener resyncs.
     */
    inner class InternalLanguageWillChangeListener : LanguageWillChangeListener {
        override fun onLanguageWillChange(currentLanguage: String?, newLanguage: String) {
            languageChanging = true
        }
    }

    /**
     * Map controls hear every language event, including the first setting with no previous
     * language. Cache clearing and the resync only follow when there was a previous language, and
     * a change to the same language is not logged but still resyncs.
     */
    inner class InternalLanguageDidChangeListener : LanguageDidChangeListener {
        override fun onLanguageDidChange(newLanguage: String, previousLanguage: String?) {
            if (previousLanguage != null) {
                if (newLanguage != previousLanguage) {
                    val logEvent = LogEvent.create(LogDomain.Configuration, Event.LanguageChanged)
                        .addParameter("language", newLanguage)
                    Logger.getInstance().log(logEvent)
                }
            }
            for (control in mapControls) {
                control.onQuadaRixLanguageChanged(newLanguage, previousLanguage)
            }


            if (previousLanguage != null) {
                updateDataProviderUrls()
                clearDataProvidersCache()
                locationService?.updateLanguage()
                // Cleared before synchronizeContent, which would otherwise park its own call and
                // never resync. The result then goes to any call parked in the meantime.
                languageChanging = false
                synchronizeContent(OnSyncDataReadyListener { error: MIError? ->
                    pendingSyncResultListener?.onResultReady(error)
                })
            }
        }
    }

    /**
     * Updates loader URLs
     */
    internal fun updateDataProviderUrls() {
        // The store's URLs are updated together with the loader's, which are given the current
        // language.
        locationService?.updateUrls()
        loader.updateDataProviderUrls(getLanguage())
    }

}
