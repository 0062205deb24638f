/*
 * Coordinates loading of a solution's data and serves the results to the rest of the SDK. Each
 * kind of data has its own lazily built RemoteDataCache field, and the getters read that cache's
 * cachedValue; when per-venue SolutionDataLoader handlers exist, the getters merge their data
 * instead. syncData runs the solution request through initSolutionData, then handleSyncResult
 * starts the remaining requests in parallel and blocks on a CountDownLatch until each counted
 * request answers. Failures go into pendingErrors, which onAllDataReady receives and
 * retryLoadingData replays with longer timeouts. terminateDataProviders cancels and drops every
 * loader and the handler map.
 */
package com.quadarix.core

import android.annotation.SuppressLint
import android.content.Context
import com.quadarix.core.errors.MIError
import com.quadarix.core.errors.MIErrorEnum
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.concurrent.CountDownLatch

/**
 * quadaRix supplies the context reference, API key, language and synced venue list for every
 * loader, and it receives state changes, sync errors and the final onAllDataReady call.
 */
internal class QuadaRixLoader(private val quadaRix: QuadaRixInternal) {

    /**
     * Each loader field stays null until its load or init method first builds it, and it goes back
     * to null in terminateDataProviders; getters therefore return null before a sync and after
     * termination.
     */
    private var solutionLoader: RemoteDataCache? = null
    private var appConfigLoader: RemoteDataCache? = null
    private var venuesLoader: RemoteDataCache? = null
    private var buildingsLoader: RemoteDataCache? = null
    private var categoriesLoader: RemoteDataCache? = null
    private var graphLoader: RemoteDataCache? = null
    private var routeLayersLoader: RemoteDataCache? = null
    private var dataSetLoader: RemoteDataCache? = null

    // Data set cache.
    private var dataSets: HashMap<String, MPDataSet>? = HashMap(1)

    private var extrusionsLoader: RemoteDataCache? = null
    private var floorplansLoader: RemoteDataCache? = null
    private var wallsLoader: RemoteDataCache? = null

    // User roles collection.
    private var userRolesLoader: RemoteDataCache? = null

    // Locations loader.
    private var locationLoader: RemoteDataCache? = null

    // Multi-venue caches.
    private var venueHandlers: HashMap<String?, SolutionDataLoader>? = HashMap(1)

    /**
     * Only markDataReady sets this, to true, once the data set request answers, whether or not it
     * failed; getDataSet only logs a warning while it is false.
     */
    private var dataReady = false

    // Errors collected from the data requests; retried by retryLoadingData and passed on to
    // onAllDataReady.
    private var pendingErrors: ArrayList<MIError>? = ArrayList()

    /**
     * A null id or handler is ignored, and an existing id is replaced; after
     * terminateDataProviders the map is null, so this does nothing.
     */
    fun addVenueHandler(id: String?, handler: SolutionDataLoader?) {
        if (id != null && handler != null) {
            venueHandlers?.put(id, handler)
        }
    }

    /**
     * Without synced venues, all eight cache files must be on disk: solution, app config,
     * categories, venues, buildings, user roles, graph and route layers. With synced venues, only
     * the first five kinds are checked, leaving out buildings, graph and route layers. A loader
     * that has not been built yet counts as missing, so this returns false before any sync has
     * created the loaders.
     */
    fun checkOfflineDataAvailability(): Boolean {
        if (quadaRix.syncedVenues.isEmpty()) {
            return solutionLoader != null && solutionLoader!!.fileExists()
                    && appConfigLoader != null && appConfigLoader!!.fileExists()
                    && categoriesLoader != null && categoriesLoader!!.fileExists()
                    && venuesLoader != null && venuesLoader!!.fileExists()
                    && buildingsLoader != null && buildingsLoader!!.fileExists()
                    && userRolesLoader != null && userRolesLoader!!.fileExists()
                    && graphLoader != null && graphLoader!!.fileExists()
                    && routeLayersLoader != null && routeLayersLoader!!.fileExists()
        }

        return solutionLoader != null && solutionLoader!!.fileExists()
                && appConfigLoader != null && appConfigLoader!!.fileExists()
                && categoriesLoader != null && categoriesLoader!!.fileExists()
                && venuesLoader != null && venuesLoader!!.fileExists()
                && userRolesLoader != null && userRolesLoader!!.fileExists()
    }

    /**
     * Clears the in-memory values of the solution, app config, venue, building, category, graph,
     * route layer, user role and data set loaders, and releases every venue handler. The derived
     * geometry and location loaders keep their memory, and no loader is cancelled or nulled.
     */
    fun clearDataProvidersCache() {
        solutionLoader?.clearMemory()
        appConfigLoader?.clearMemory()
        venuesLoader?.clearMemory()
        buildingsLoader?.clearMemory()
        categoriesLoader?.clearMemory()
        graphLoader?.clearMemory()
        routeLayersLoader?.clearMemory()
        userRolesLoader?.clearMemory()
        dataSetLoader?.clearMemory()
        venueHandlers?.values?.forEach { it.release() }
    }

    fun destroy() {
        terminateDataProviders()
    }

    fun getAppConfig(): MPAppConfig? {
        // The cast on cachedValue throws ClassCastException if the cache holds another type; a
        // null cache or value gives null.
        return appConfigLoader?.cachedValue as MPAppConfig?
    }

    fun getBuildings(): MPBuildingCollection? {
        // When venue handlers exist, the buildings loader is bypassed, and each handler's
        // buildings are merged into one collection. For example, two synced venues give a list of
        // two collections for MPBuildingCollection.merge.
        if (!venueHandlers.isNullOrEmpty()) {
            val buildingColls: MutableList<MPBuildingCollection> = ArrayList()
            for (loader in venueHandlers?.values.orEmpty()) {
                buildingColls.add(loader.buildings)
            }

            return MPBuildingCollection.merge(buildingColls)
        }

        return buildingsLoader?.cachedValue as MPBuildingCollection?
    }

    fun getCategories(): MPCategoryCollection? {
        return categoriesLoader?.cachedValue as MPCategoryCollection?
    }

    fun getDataSet(key: String?): MPDataSet? {
        if (!dataReady) {
            MPDebugLog.LogW(getTAG(this@QuadaRixLoader), "DataSet is not ready yet")
        }

        // The lookup goes through the dataSets map filled by storeDataSet, keyed by
        // quadaRix.resolveCurrentDataKeyNoLang(). It is not a direct read from the dataSetLoader
        // cache.
        return if (key == null) null else dataSets?.get(key)
    }

    fun getDerivedExtrusions(): DerivedGeometryMap? {
        // Per-venue extrusions are merged under the "extrusion" type name; without handlers the
        // single extrusions cache is used.
        if (!venueHandlers.isNullOrEmpty()) {
            val extrusions: MutableList<DerivedGeometryMap> = ArrayList()
            for (loader in venueHandlers?.values.orEmpty()) {
                extrusions.add(loader.extrusions)
            }

            return DerivedGeometryMap.merge(extrusions, "extrusion")
        }

        return extrusionsLoader?.cachedValue as DerivedGeometryMap?
    }

    fun getDerivedFloorplans(): DerivedGeometryMap? {
        // For floorplans the handlers contribute their get2DWalls() maps, merged under the
        // "floorplan" type name.
        if (!venueHandlers.isNullOrEmpty()) {
            val floorplans: MutableList<DerivedGeometryMap> = ArrayList()
            for (loader in venueHandlers?.values.orEmpty()) {
                floorplans.add(loader.get2DWalls())
            }

            return DerivedGeometryMap.merge(floorplans, "floorplan")
        }

        return floorplansLoader?.cachedValue as DerivedGeometryMap?
    }

    fun getDerivedWalls(): DerivedGeometryMap? {
        // For walls the handlers contribute their get3DWalls() maps, merged under the "wall" type
        // name.
        if (!venueHandlers.isNullOrEmpty()) {
            val walls: MutableList<DerivedGeometryMap> = ArrayList()
            for (loader in venueHandlers?.values.orEmpty()) {
                walls.add(loader.get3DWalls())
            }

            return DerivedGeometryMap.merge(walls, "wall")
        }

        return wallsLoader?.cachedValue as DerivedGeometryMap?
    }

    fun getGraphs(): GraphList? {
        // Each handler's floors value is merged with GraphList.merge; without handlers the graph
        // loader's cached list is returned.
        if (!venueHandlers.isNullOrEmpty()) {
            val graphs: MutableList<GraphList> = ArrayList()
            for (loader in venueHandlers?.values.orEmpty()) {
                graphs.add(loader.floors)
            }

            return GraphList.merge(graphs)
        }

        return graphLoader?.cachedValue as GraphList?
    }

    fun getLocationLoader(): LocationCache? {
        // Casts the loader itself rather than its cached value; loadLocations is the only place it
        // is assigned, always with a LocationCache.
        return locationLoader as LocationCache?
    }

    fun getRouteLayers(): NodeGroup? {
        // The per-venue value merged here is each handler's venues property, combined with
        // NodeGroup.mergeNodeGroups.
        if (!venueHandlers.isNullOrEmpty()) {
            val groups: MutableList<NodeGroup> = ArrayList()
            for (loader in venueHandlers?.values.orEmpty()) {
                groups.add(loader.venues)
            }

            return NodeGroup.mergeNodeGroups(groups)
        }

        return routeLayersLoader?.cachedValue as NodeGroup?
    }

    fun getSolution(): MPSolution? {
        return solutionLoader?.cachedValue as MPSolution?
    }

    fun getUserRoles(): MPUserRoleCollection? {
        return userRolesLoader?.cachedValue as MPUserRoleCollection?
    }

    fun getVenueHandler(id: String?): SolutionDataLoader? {
        // A null id is a valid HashMap key here, so it simply finds nothing unless a null key was
        // stored; addVenueHandler never stores one.
        return venueHandlers?.get(id)
    }

    fun getVenueHandlers(): MutableList<SolutionDataLoader> {
        // Returns a fresh list copy, so callers may modify it without touching the handler map;
        // after termination the list is empty.
        return if (venueHandlers != null) ArrayList(venueHandlers!!.values) else ArrayList()
    }

    fun getVenues(): MPVenueCollection? {
        return venuesLoader?.cachedValue as MPVenueCollection?
    }

    /**
     * Without a context reference the method returns before building the loader, and the listener
     * is not called. Once built, the loader is reused, so later syncs deliver through the same
     * instance.
     */
    fun initSolutionData(onResultReadyListener: OnResultReadyListener) {
        if (solutionLoader == null) {
            val context: WeakReference<Context> = quadaRix.applicationContextReference ?: return

            solutionLoader = SolutionAsyncLoader(context, quadaRix.apiKey)
        }

        // Only the error is passed on; the solution value itself is read later through
        // getSolution().
        solutionLoader?.deliverTo { _, error -> onResultReadyListener.onResultReady(error) }
    }

    /**
     * Loads the derived geometry, graph and route layer data, waiting synchronously for the
     * derived geometry requests.
     */
    fun loadAdditionalData() {
        // The count is three because only the floorplan, extrusion and wall callbacks count down.
        // Each of those callbacks ignores its error, so a failure here is neither reported nor
        // kept in pendingErrors.
        val latch = CountDownLatch(3)
        loadFloorplans(OnResultReadyListener { error: MIError? ->
            countDownOnResult(
                latch,
                error
            )
        })
        loadExtrusions(OnResultReadyListener { error: MIError? ->
            countDownOnFinish(
                latch,
                error
            )
        })
        loadWalls(OnResultReadyListener { error: MIError? -> countDownOnLoaded(latch, error) })
        // Graph and route layer requests are started but not waited for; they may finish after the
        // map control is refreshed.
        loadGraphs(LoaderResultHandler())
        loadRouteLayers(IgnoreResultCallbackAlt())

        // Wait for the derived geometry requests to finish.
        latch.await()

        // Refresh the active map control, if any.
        val mapControl = quadaRix.getActiveMapControlInstance()
        mapControl?.refresh()
    }

    fun removeVenueHandler(id: String?) {
        venueHandlers?.remove(id)
    }

    @SuppressLint("SwitchIntDef")
    fun retryLoadingData() {
        // The latch has one count per pending error; with no pending errors it starts at zero.
        val latch = CountDownLatch(pendingErrors!!.size)
        // The errors are copied before the list is cleared because the retry callbacks append new
        // failures to the same pendingErrors list. After the wait, it holds only the errors from
        // this round.
        val localPendingErrors: MutableList<MIError> = ArrayList(pendingErrors!!)
        pendingErrors!!.clear()

        // The longer timeouts are set on quadaRix before any retry request is issued.
        val retryNetworkOptions: MPNetworkOptions =
            MPNetworkOptions.Builder().setConnectionTimeout(100000).setReadTimeout(100000).build()
        quadaRix.setNetworkOptions(retryNetworkOptions)

        for (error in localPendingErrors) {
            // Each recognised error code reissues one request, whose callback goes through
            // recordLoadError. Any other code counts down at once, so the latch can still reach
            // zero. For example, two pending errors, one with code 1003 and one unrecognised, give
            // a latch of 2. One count goes immediately, and the other goes when the app config
            // request answers.
            when (error.code) {
                1003 -> loadAppConfig(OnResultReadyListener { err: MIError? ->
                    retryAppConfigDone(
                        this,
                        latch,
                        err
                    )
                })

                1007 -> loadVenues(OnResultReadyListener { err: MIError? ->
                    retryDataSetDone(
                        this,
                        latch,
                        err
                    )
                })

                1009 -> loadBuildings(OnResultReadyListener { err: MIError? ->
                    retryBuildingCollectionDone(
                        this,
                        latch,
                        err
                    )
                })

                1011 -> loadCategories(OnResultReadyListener { err: MIError? ->
                    retryCategoriesDone(
                        this,
                        latch,
                        err
                    )
                })

                1022 -> loadGraphs(OnResultReadyListener { err: MIError? ->
                    retryVenueDone(
                        this,
                        latch,
                        err
                    )
                })

                1038 -> loadUserRoles(OnResultReadyListener { err: MIError? ->
                    retryExtrusionsDone(
                        this,
                        latch,
                        err
                    )
                })

                1041 -> loadRouteLayers(OnResultReadyListener { err: MIError? ->
                    retryLocationsDone(
                        this,
                        latch,
                        err
                    )
                })

                1043 -> loadFloorplans(OnResultReadyListener { err: MIError? ->
                    retryBuildingsDone(
                        this,
                        latch,
                        err
                    )
                })

                1045 -> loadWalls(OnResultReadyListener { err: MIError? ->
                    retryGraphsDone(
                        this,
                        latch,
                        err
                    )
                })

                1046 -> loadExtrusions(OnResultReadyListener { err: MIError? ->
                    retryWallsDone(
                        this,
                        latch,
                        err
                    )
                })

                else -> latch.countDown()
            }
        }

        LatchRegistry.awaitLatch(latch)
        // The list handed over holds only failures from this retry round.
        quadaRix.onAllDataReady(pendingErrors!!)
    }

    fun syncData(listener: OnQuadaRixReadyListener) {
        // A sync requested during termination is dropped without calling the listener.
        if (quadaRix.isTerminating) {
            return
        }
        quadaRix.setState(QuadaRixState.DATA_SYNCHRONIZING, null, false)
        // A new list replaces the previous one, so errors from an earlier sync are not carried
        // into this one.
        pendingErrors = ArrayList()
        initSolutionData(OnResultReadyListener { error: MIError? ->
            handleSyncResult(
                listener,
                this,
                error
            )
        })
    }

    /**
     * Each loader is cancelled before its field is nulled, so in-flight requests are stopped and
     * the next sync builds new instances. The dataSets map and dataReady flag are left as they
     * are.
     */
    fun terminateDataProviders() {
        solutionLoader?.cancel()
        solutionLoader = null
        appConfigLoader?.cancel()
        appConfigLoader = null
        venuesLoader?.cancel()
        venuesLoader = null
        buildingsLoader?.cancel()
        buildingsLoader = null
        categoriesLoader?.cancel()
        categoriesLoader = null
        graphLoader?.cancel()
        graphLoader = null
        routeLayersLoader?.cancel()
        routeLayersLoader = null
        dataSetLoader?.cancel()
        dataSetLoader = null
        userRolesLoader?.cancel()
        userRolesLoader = null
        locationLoader?.cancel()
        locationLoader = null
        extrusionsLoader?.cancel()
        extrusionsLoader = null
        floorplansLoader?.cancel()
        floorplansLoader = null
        wallsLoader?.cancel()
        wallsLoader = null
        venueHandlers?.values?.forEach { it.cancel() }

        venueHandlers?.clear()
        // Setting the map to null, rather than only clearing it, makes addVenueHandler a no-op
        // until handleSyncResult creates a new map for specific venues.
        venueHandlers = null
    }

    fun updateDataProviderUrls(language: String?) {
        // Pass the language on to the data providers; their caches are kept.
        solutionLoader?.setVariant(language)
        // Loaders not yet created are unaffected and take quadaRix.getLanguage() when they are
        // constructed.
        appConfigLoader?.setVariant(language)
        venuesLoader?.setVariant(language)
        buildingsLoader?.setVariant(language)
        categoriesLoader?.setVariant(language)
        graphLoader?.setVariant(language)
        routeLayersLoader?.setVariant(language)
        userRolesLoader?.setVariant(language)
        dataSetLoader?.setVariant(language)
        // Venue handlers receive the language through setBuildingFilter. The extrusion, floorplan,
        // wall and location loaders are not passed the language here.
        venueHandlers?.values?.forEach { it.setBuildingFilter(language) }
    }

    /**
     * Like the other load methods, this builds its loader on first use and returns without
     * answering the listener when no context reference exists.
     */
    private fun loadAppConfig(listener: OnResultReadyListener) {
        if (appConfigLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }
            appConfigLoader =
                AppConfigLoader(context, quadaRix.apiKey, quadaRix.getLanguage())
        }
        appConfigLoader?.deliverTo { _, error -> listener.onResultReady(error) }
    }

    private fun loadDataSet(listener: OnResultReadyListener) {
        if (dataSetLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }
            dataSetLoader =
                DataSetCache(context, quadaRix.apiKey, quadaRix.getLanguage(), quadaRix.syncedVenues)
        }
        // The callback stores the delivered data set through storeDataSet before the listener
        // hears of the result.
        dataSetLoader?.deliverTo { value, error ->
            storeDataSet(
                this,
                listener,
                value as MPDataSet?,
                error
            )
        }
    }

    private fun loadCurrentDataSet(listener: OnResultReadyListener) {
        // The sync task runs first. loadCurrentDataSetIfSynced then answers the listener, with an
        // error if the sync failed.
        val cache: MPDataSetCache? = quadaRix.currentDataSetCache
        if (cache != null) {
            val task: LocalFileDownloadTask = cache.createSyncTask()
            task.execute(
                null,
                DownloadTask.FinishedCallback { loadCurrentDataSetIfSynced(cache, this, listener) })
        } else {
            // Without a current data set cache, the listener is answered at once with an error, so
            // the counting latch in handleSyncResult still moves.
            listener.onResultReady(
                MIError(
                    MIErrorEnum.UNKNOWN_ERROR,
                    "Current dataset cache was unexpected null!"
                )
            )
        }
    }

    private fun loadExtrusions(listener: OnResultReadyListener) {
        if (extrusionsLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            // The extrusion loader is built even when the solution disables extrusions; only the
            // request below is skipped.
            extrusionsLoader =
                DerivedGeometryCache(context, "extrusion", quadaRix.apiKey, null)
        }

        val solution: MPSolution? = getSolution()
        // Without a loaded solution, or with 3D extrusions disabled, the listener is answered with
        // no error and nothing is requested. This keeps loadAdditionalData's latch moving.
        if (solution != null && solution.is3DExtrusionsEnabled()) {
            extrusionsLoader?.deliverTo { _, error -> listener.onResultReady(error) }
        } else {
            listener.onResultReady(null)
        }
    }

    private fun loadFloorplans(listener: OnResultReadyListener) {
        if (floorplansLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            floorplansLoader =
                DerivedGeometryCache(context, "floorplan", quadaRix.apiKey, null)
        }

        val solution: MPSolution? = getSolution()
        // Floorplans are requested only when the solution has 2D walls enabled; otherwise the
        // listener is answered with no error.
        if (solution != null && solution.is2DWallsEnabled()) {
            floorplansLoader?.deliverTo { _, error -> listener.onResultReady(error) }
        } else {
            listener.onResultReady(null)
        }
    }

    private fun loadWalls(listener: OnResultReadyListener) {
        if (wallsLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            wallsLoader = DerivedGeometryCache(context, "wall", quadaRix.apiKey, null)
        }

        val solution: MPSolution? = getSolution()
        // Walls are requested only when the solution has 3D walls enabled; otherwise the listener
        // is answered with no error.
        if (solution != null && solution.is3DWallsEnabled()) {
            wallsLoader?.deliverTo { _, error -> listener.onResultReady(error) }
        } else {
            listener.onResultReady(null)
        }
    }

    private fun loadGraphs(listener: OnResultReadyListener) {
        if (graphLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            graphLoader = GraphLoader(context, quadaRix.apiKey, quadaRix.getLanguage(), null)
        }

        // The result goes through applyGraphs, which hands the graph to MPDirectionsService before
        // the listener is answered.
        graphLoader?.deliverTo { dataSource, error ->
            applyGraphs(
                this,
                listener,
                dataSource as GraphList?,
                error
            )
        }
    }

    private fun loadLocations(listener: OnResultReadyListener) {
        if (locationLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            // Unlike buildings and graphs, locations come from this single cache even when venue
            // handlers exist.
            locationLoader =
                LocationCache(context, quadaRix.apiKey, quadaRix.getLanguage(), null)
        }

        locationLoader?.deliverTo { _, error -> listener.onResultReady(error) }
    }

    private fun loadRouteLayers(listener: OnResultReadyListener) {
        if (routeLayersLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            routeLayersLoader =
                RouteLayerLoader(context, quadaRix.apiKey, quadaRix.getLanguage(), null)
        }

        // The result goes through applyRouteLayers, which hands the route data to
        // MPDirectionsService before the listener is answered.
        routeLayersLoader?.deliverTo { dataSource, error ->
            applyRouteLayers(
                this,
                listener,
                dataSource as NodeGroup?,
                error
            )
        }
    }

    private fun loadUserRoles(listener: OnResultReadyListener) {
        if (userRolesLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            userRolesLoader =
                UserRolesLoader(context, quadaRix.apiKey, quadaRix.getLanguage())
        }

        userRolesLoader?.deliverTo { _, error -> listener.onResultReady(error) }
    }

    private fun loadVenues(listener: OnResultReadyListener) {
        if (venuesLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            venuesLoader = VenueCache(context, quadaRix.apiKey, quadaRix.getLanguage())
        }

        venuesLoader?.deliverTo { _, error -> listener.onResultReady(error) }
    }

    private fun loadBuildings(listener: OnResultReadyListener) {
        if (buildingsLoader == null) {
            // Unlike the other load methods, this builds the loader even when the context
            // reference is null and passes that nullable reference on.
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            buildingsLoader = BuildingCollectionLoader(
                context,
                quadaRix.apiKey,
                quadaRix.getLanguage(),
                null
            )
        }

        buildingsLoader?.deliverTo { _, error -> listener.onResultReady(error) }
    }

    private fun loadCategories(listener: OnResultReadyListener) {
        if (categoriesLoader == null) {
            val context: WeakReference<Context>? = quadaRix.applicationContextReference
            if (context == null) {
                return
            }

            categoriesLoader =
                CategoryProvider(context, quadaRix.apiKey, quadaRix.getLanguage())
        }

        categoriesLoader?.deliverTo { _, error -> listener.onResultReady(error) }
    }

    /**
     * Counts down on success and on failure alike, so each request moves the latch exactly once.
     * Failures are also passed to quadaRix.handleSyncError and kept for retryLoadingData.
     */
    private fun recordLoadError(
        latch: CountDownLatch,
        error: MIError?,
        dataLoadersErrors: MutableList<MIError>
    ) {
        if (error != null) {
            quadaRix.handleSyncError(error)

            // Keep the error so the failed request can be retried later.
            dataLoadersErrors.add(error)
        }

        // The count-down comes after the error is recorded, so a thread woken by the latch already
        // sees the error in the list.
        latch.countDown()
    }

    companion object {
        private const val TAG = "QuadaRixLoader"

        /**
         * Discards the error through ignoreErrorSecond, which has an empty body.
         */
        fun ignoreErrorForward(error: MIError?) {
            ignoreErrorSecond(error)
        }

        /**
         * Discards the error through ignoreError, which has an empty body.
         */
        fun ignoreErrorAndReturn(error: MIError?) {
            ignoreError(error)
        }

        private fun ignoreError(error: MIError?) {
        }

        private fun ignoreErrorSecond(error: MIError?) {
        }

        /**
         * This helper and the two below count down and ignore the error; they serve the three
         * derived geometry requests in loadAdditionalData.
         */
        private fun countDownOnResult(latch: CountDownLatch, error: MIError?) {
            latch.countDown()
        }

        private fun countDownOnFinish(latch: CountDownLatch, error: MIError?) {
            latch.countDown()
        }

        private fun countDownOnLoaded(latch: CountDownLatch, error: MIError?) {
            latch.countDown()
        }

        /**
         * This and each retry…, on… and logAppConfigLoaded helper below forwards to
         * recordLoadError with the loader's own pendingErrors. The helpers differ only in name,
         * apart from the logging step in logAppConfigLoaded. Which helper a request uses therefore
         * does not change what is recorded.
         */
        private fun retryAppConfigDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryBuildingCollectionDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryCategoriesDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryVenueDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryDataSetDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryExtrusionsDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryBuildingsDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryWallsDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryGraphsDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryLocationsDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryRouteLayersDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryUserRolesDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun retryVenueCollectionDone(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun logAppConfigLoaded(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)

            // On success, apply the logging config of the loaded app config.
            if (error == null) {
                // The config is read back from the loader's cache rather than from the callback,
                // since the callback carries only the error.
                val config: MPAppConfig? = loader.appConfigLoader?.cachedValue as MPAppConfig?
                config?.logConfig?.let {
                    Logger.getInstance().setLoggingConfig(it)
                }
            }
        }

        private fun onExtrusionsLoaded(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun onCategoriesLoaded(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun onWallsLoaded(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun onUserRolesLoaded(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun onLocationsLoaded(
            loader: QuadaRixLoader,
            latch: CountDownLatch,
            error: MIError?
        ) {
            loader.recordLoadError(latch, error, loader.pendingErrors!!)
        }

        private fun handleSyncResult(
            listener: OnQuadaRixReadyListener,
            loader: QuadaRixLoader,
            error: MIError?
        ) {
            if (error != null) {
                // The ready listener is called only on this error path; on success the outcome
                // goes to quadaRix.onAllDataReady instead.
                listener.onQuadaRixReady(error)

                // A timed out request leaves no data synchronized; any other status is an error.
                val errorStatus: Int = error.status
                if (errorStatus == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    loader.quadaRix.setState(QuadaRixState.NO_DATA_SYNCHRONIZED, null)
                } else {
                    loader.quadaRix.setState(
                        QuadaRixState.DATA_SYNCHRONIZATION_ERROR,
                        MIError(10, errorStatus)
                    )
                }

                return
            }

            // This runs before the loaders below are built, so they are constructed with the
            // language in effect afterwards.
            LanguageManager.getInstance().applyRequestedLanguage()

            val latch: CountDownLatch
            // Each counted request takes one step off the latch. With specific venues these are
            // app config, venues, categories, user roles and the current data set, plus one per
            // synced venue. For example, three venues give 3 + 5 = 8. Otherwise the same five are
            // joined by locations and buildings, giving 7.
            if (loader.quadaRix.isSpecificVenueLoaded()) {
                latch = CountDownLatch(loader.quadaRix.syncedVenues.size + 5)
            } else {
                latch = CountDownLatch(7)
            }

            loader.loadAppConfig(OnResultReadyListener { err: MIError? ->
                logAppConfigLoaded(
                    loader,
                    latch,
                    err
                )
            })
            loader.loadVenues(OnResultReadyListener { err: MIError? ->
                onExtrusionsLoaded(
                    loader,
                    latch,
                    err
                )
            })
            loader.loadCategories(OnResultReadyListener { err: MIError? ->
                onCategoriesLoaded(
                    loader,
                    latch,
                    err
                )
            })
            loader.loadUserRoles(OnResultReadyListener { err: MIError? ->
                onWallsLoaded(
                    loader,
                    latch,
                    err
                )
            })
            loader.loadCurrentDataSet(OnResultReadyListener { err: MIError? ->
                onUserRolesLoaded(
                    loader,
                    latch,
                    err
                )
            })
            if (!loader.quadaRix.isSpecificVenueLoaded()) {
                // Locations are requested only when no specific venue is loaded, matching the 7
                // count that includes them.
                loader.loadLocations(OnResultReadyListener { err: MIError? ->
                    onLocationsLoaded(
                        loader,
                        latch,
                        err
                    )
                })
            }
            // The data set callback does not count down, so the wait below does not cover it; it
            // only marks the data as ready.
            loader.loadDataSet(OnResultReadyListener { err: MIError? ->
                markDataReady(
                    loader,
                    err
                )
            })

            if (loader.quadaRix.isSpecificVenueLoaded()) {
                // The map is null after terminateDataProviders and is recreated here before the
                // venues are walked.
                if (loader.venueHandlers == null) {
                    loader.venueHandlers = HashMap()
                }

                for (currentVenue in loader.quadaRix.syncedVenues) {
                    val handlers = loader.venueHandlers
                    if (handlers != null) {
                        // A known venue reuses its handler through loadAll. A new venue gets a
                        // handler that is given the counting callback when it is constructed, so
                        // either way each venue is meant to move the latch once.
                        if (handlers.containsKey(currentVenue)) {
                            val handler: SolutionDataLoader? = handlers[currentVenue]
                            if (handler != null) {
                                handler.loadAll(OnResultReadyListener { err: MIError? ->
                                    retryUserRolesDone(
                                        loader,
                                        latch,
                                        err
                                    )
                                })
                            }
                        } else { // Instantiate a new data holder for the new venue.
                            handlers[currentVenue] =
                                SolutionDataLoader(
                                    currentVenue,
                                    OnResultReadyListener { err: MIError? ->
                                        retryRouteLayersDone(
                                            loader,
                                            latch,
                                            err
                                        )
                                    })
                        }
                    }
                }
            } else {
                // Without specific venues, buildings come from the single buildings loader, and
                // that request provides the seventh count.
                loader.loadBuildings(OnResultReadyListener { err: MIError? ->
                    retryVenueCollectionDone(
                        loader,
                        latch,
                        err
                    )
                })
            }

            // Wait for all responses to be delivered, then report the collected errors.
            LatchRegistry.awaitLatch(latch)
            // The list handed over holds every failure recorded by the counting callbacks during
            // this sync.
            loader.quadaRix.onAllDataReady(loader.pendingErrors!!)
        }

        private fun markDataReady(loader: QuadaRixLoader, error: MIError?) {
            loader.dataReady = true
        }

        private fun loadCurrentDataSetIfSynced(
            cache: MPDataSetCache,
            loader: QuadaRixLoader,
            listener: OnResultReadyListener
        ) {
            // When the cache reports an error the listener is answered with an error. Otherwise it
            // is answered without one.
            if (cache.hasError()) {
                // Report the failed sync so a waiting latch still counts down.
                listener.onResultReady(
                    MIError(
                        MIErrorEnum.UNKNOWN_ERROR,
                        "Current dataset sync failed"
                    )
                )
            } else {
                listener.onResultReady(null)
            }
        }

        private fun storeDataSet(
            loader: QuadaRixLoader,
            listener: OnResultReadyListener?,
            set: MPDataSet?,
            error: MIError?
        ) {
            var set = set
            if (error == null) { // Only successful requests store a data set.
                // The key ignores language, so data sets loaded in different languages share one
                // entry.
                val dataKey: String = loader.quadaRix.resolveCurrentDataKeyNoLang()
                // Without a dataSets map the method returns early, and the listener is not
                // answered.
                val dataSets: HashMap<String, MPDataSet> = loader.dataSets ?: return

                // A delivered set always replaces the stored entry. With no delivered set, the
                // cache's value is used only when nothing is stored under the key yet.
                if (set != null) {
                    dataSets[dataKey] = set
                } else if (dataSets[dataKey] == null) {
                    // Without a delivered data set, fall back to the loader's cached one.
                    val loader: RemoteDataCache = loader.dataSetLoader ?: return
                    set = loader.cachedValue as MPDataSet?

                    if (set != null) {
                        dataSets[dataKey] = set
                    }
                }
            }

            // The listener hears the original error whether or not a set was stored.
            listener?.onResultReady(error)
        }

        private fun applyGraphs(
            loader: QuadaRixLoader,
            listener: OnResultReadyListener,
            dataSource: GraphList?,
            error: MIError?
        ) {
            var graphs = dataSource
            if (error == null) {
                // A null delivered value with no error means the cache's value should be used. For
                // example, a fresh list is set even when a graph is already loaded, while a cached
                // one is set only if MPDirectionsService has no graph yet.
                val useCache = graphs == null
                if (graphs == null) {
                    graphs = loader.graphLoader?.cachedValue as GraphList?
                }
                // Fresh graph data is always applied; cached data only when no graph is loaded yet.
                if (!useCache || !MPDirectionsService.isGraphDataLoaded()) {
                    if (graphs != null) {
                        MPDirectionsService.setGraphData(graphs)
                    } else {
                        // Reached when there is no error but neither a delivered nor a cached
                        // graph exists; nothing is set.
                        MPDebugLog.Assert(false, "loadGraphData() --> No graph to be set")
                    }
                }
            }

            // The listener is answered after any graph has been set, with the request's own error.
            listener.onResultReady(error)
        }

        private fun applyRouteLayers(
            loader: QuadaRixLoader,
            listener: OnResultReadyListener,
            dataSource: NodeGroup?,
            error: MIError?
        ) {
            // A null delivered group with no error means the route layer loader's cached group
            // should be tried.
            var group: NodeGroup? = dataSource
            if (error == null) {
                val useCache = group == null
                if (group == null) {
                    group = loader.routeLayersLoader?.cachedValue as NodeGroup?
                }
                // Fresh route data is always applied; cached data only when no route data is loaded yet.
                if (!useCache || !MPDirectionsService.isRouteDataLoaded() && group != null) {
                    if (group == null) {
                        return
                    }
                    MPDirectionsService.setRouteData(group)
                }
            }

            // The listener is answered after any route data has been set, with the request's own
            // error.
            listener.onResultReady(error)
        }
    }
}
