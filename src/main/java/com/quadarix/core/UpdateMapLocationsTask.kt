package com.quadarix.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Runnable implementation for submitting map location updates.
 */
internal class UpdateMapLocationsTask(
     private val config: MPMapRendererConfig,
     private val renderController: RenderControl,
     private val stateCallbacks: StateCallbacks?,
     private val displayRuleManager: WeakReference<DisplayRuleCache>
) : Runnable {

    /**
     * Reusable Outline DisplayRule object
     */
    val buildingOutlineDisplayRule: MPDisplayRule?

    /**
     * FloorPlan MPDisplayRule object
     */
    val floorPlanDisplayRule: MPDisplayRule?

    /**
     * Creates the [MPViewMaker] for a location using its display rule
     *
     * @param mpLocation The location to build the [MPViewMaker] for
     * @param wallCollection Derived geometry for walls to render location with, if any. May be null if mpLocation does not have any derived geometry
     * @param currentZoom The current zoom level
     * @param mapBearing The bearing value from the map camera
     * @return The created [MPViewMaker] paired with its location, or null if nothing should be rendered
     */
    private fun createViewMaker(
        mpLocation: MPLocation,
        wallCollection: DerivedGeometryMap?,
        extrusionCollection: DerivedGeometryMap?,
        currentZoom: Float,
        mapBearing: Float
    ): Pair<MPViewMaker, MPLocation>? {
        // The display rule cache is held weakly; once it is collected, no location gets a view
        // maker.
        val dm = displayRuleManager.get() ?: return null
        val displayRule = dm.getLocationRule(mpLocation) ?: return null

        // If there is a wall geometry to render, set it here
        var derivedWallGeometry: MPDerivedGeometry? = null
        // Walls need all four: a wall map, walls enabled in config (a null flag counts as off), a
        // rule allowing walls at this zoom, and geometry for this location id.
        if (wallCollection != null && config.isWallsEnabled == true && displayRule.shouldWallBeRendered(currentZoom) && wallCollection.containsId(
                mpLocation.getLocationId()
            )
        ) {
            derivedWallGeometry = wallCollection.getGeometry(mpLocation.getLocationId())
        }

        // If there is an extrusion geometry to render, set it here
        var derivedExtrusionGeometry: MPDerivedGeometry? = null
        if (extrusionCollection != null && config.isExtrusionsEnabled == true && displayRule.shouldExtrusionBeRendered(
                currentZoom
            ) && extrusionCollection.containsId(
                mpLocation.getLocationId()
            )
        ) {
            derivedExtrusionGeometry = extrusionCollection.getGeometry(mpLocation.getLocationId())
        }
        // The badge is set or removed on the location itself every pass, so the location carries
        // zoom-dependent icon state between runs.
        if (displayRule.shouldBadgeBeRendered(currentZoom)) {
            mpLocation.setCustomIcon(
                BadgePlacement.fromBadgePosition(displayRule.badgePosition),
                displayRule.badgeFillColor,
                displayRule.badgeStrokeColor,
                displayRule.badgeRadius,
                displayRule.badgeScale,
                displayRule.badgeStrokeWidth
            )
        } else {
            mpLocation.removeIcon()
        }
        if (MPDebugLog.isRenderAll()) {
            // Debugging. Omit all display rule zoom restrictions and render marker
            return Pair<MPViewMaker, MPLocation>(
                MPViewMaker(mpLocation, displayRule, currentZoom, mapBearing, derivedExtrusionGeometry, derivedWallGeometry, true),
                mpLocation
            )
        }

        // This is the selected location, or it should render according to display rule
        val selectedLocation = stateCallbacks?.mapState?.getLocation()
        // Identity check. The selected location is rendered even when its rule hides it at this
        // zoom, and it passes false as the last argument where the other paths pass true.
        if (mpLocation === selectedLocation) {
            return Pair<MPViewMaker, MPLocation>(
                MPViewMaker(mpLocation, displayRule, currentZoom, mapBearing, derivedExtrusionGeometry, derivedWallGeometry, false),
                mpLocation
            )
        }
        if (displayRule.shouldAnyBeRendered(currentZoom)) {
            return Pair<MPViewMaker, MPLocation>(
                MPViewMaker(mpLocation, displayRule, currentZoom, mapBearing, derivedExtrusionGeometry, derivedWallGeometry, true),
                mpLocation
            )
        }
        // The location is not selected and no part of its rule renders at this zoom.
        return null
    }

    /**
     * Blocks the calling thread until the pass finishes; the work runs on Dispatchers.Default.
     */
    override fun run() {
        runBlocking(Dispatchers.Default) { launchRender() }
    }

    private suspend fun CoroutineScope.launchRender() {
        // Nothing to render without state callbacks
        val callbacks = stateCallbacks ?: return

        // Verify that we can pull stuff from SDK
        if (QuadaRix.getInternal().isTerminating || !QuadaRix.isInitialized()) {
            return
        }
        val mapProjection = config.projection

        // Bearing falls back to 0 when there is no map state or camera state.
        val mapBearing = callbacks.mapState?.featureState?.bearing ?: 0f

        val currentZoom = mapProjection.zoom

        // Get locations in cells
        val bounds = mapProjection.visibleRegion.latLngBounds
        val mapExtend = MPMapExtend(bounds)
        // Falls back to Int.MAX_VALUE when there is no map state.
        val currentFloorIndex = callbacks.mapState?.getFloorIndex() ?: Int.MAX_VALUE

        // Get the derived wall and extrusion geometry to render location with, if any
        val derivedWallMap = QuadaRix.getInternal().derivedWalls
        val derivedExtrusionMap = QuadaRix.getInternal().derivedExtrusions

        // Get all locations cached in the visible extend that is not already filtered by a solution filtering rule
        val ls = QuadaRix.getInternal().getLocationService()
        val cells = ls.getCellsInBounds(mapExtend)
        // A set, so view makers that are equal are kept once. Capacity 128 avoids early rehashing.
        val locationMarkers = HashSet<MPViewMaker>(128)
        val locationsInView = ArrayList<MPLocation>(128)
        for (cell in cells) {
            // Grab all locations currently matching the solution filter
            var locationsInCell = if (callbacks.filterResult.isEmpty())
                    ls.getLocationsInCell(cell, currentFloorIndex, true)
                else
                    ls.getFilteredLocationsInCell(cell, currentFloorIndex, true, callbacks.filterResult)

            // Notify the render controller about the updated data
            if (locationsInCell.isNotEmpty())
                // The controller is notified before inactive locations are dropped, so it sees the
                // full cell contents.
                renderController.notifyMapUpdates(locationsInCell)

            // Omit inactive Locations by default
            if (!MPDebugLog.isRenderAll()) {
                val remLoc = ArrayList<MPLocation>()
                for (loc in locationsInCell) {
                    // Force-visible is cleared on every location in view on each pass.
                    loc.forceVisible = false
                    if (!loc.isActive()) {
                        remLoc.add(loc)
                    }
                }
                // Removal happens after the loop; removing while iterating the same list would
                // throw ConcurrentModificationException.
                locationsInCell.removeAll(remLoc)
            }
            // Either exception aborts the whole pass before setViewModels, so the map keeps what
            // an earlier pass set. Developer mode rethrows instead.
            try {
                for (mpLocation in locationsInCell) {
                    val viewMakerOrNull = createViewMaker(mpLocation, derivedWallMap, derivedExtrusionMap, currentZoom, mapBearing)
                    if (viewMakerOrNull != null) {
                        locationMarkers.add(viewMakerOrNull.first)
                        locationsInView.add(viewMakerOrNull.second)
                    }
                }
            } catch (e: NullPointerException) {
                MPDebugLog.LogE(
                    getTAG(this@UpdateMapLocationsTask),
                    "Error rendering location: " + e.message
                )
                if (MPDebugLog.isDeveloperMode()) {
                    throw e
                } else {
                    return
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                MPDebugLog.LogE(
                    getTAG(this@UpdateMapLocationsTask),
                    "Error rendering location: " + e.message
                )
                if (MPDebugLog.isDeveloperMode()) {
                    throw e
                } else {
                    return
                }
            }
        }
        // This must come before clustering, because the clusterer reads
        // renderController.locationsInView.
        renderController.setLocationsInView(locationsInView)
        // cluster the locations if clustering is enabled.
        if (!MPDebugLog.isRenderAll()) {
            // If max zoom is unknown we assume maxzoom = 999. Thus it wont do clustering.
            val mapMaxZoom = withContext(Dispatchers.Main) { (callbacks.mapState?.featureState?.mapProvider?.maxZoomLevel) ?: 999f }
            // Clustering needs clustering enabled, a zoom below the map's max zoom, and a map
            // state.
            if (config.isClusteringEnabled && currentZoom < mapMaxZoom && callbacks.mapState != null) {
                val clusters =
                    LocationClusterer(callbacks.mapState!!, renderController.locationClusterImageAdapter, config.projection)
                        .cluster(renderController.locationsInView)
                locationMarkers.addAll(clusters)
                // Markers absorbed into a cluster are dropped, leaving the cluster marker in their
                // place. The filter is copied to a set first, so the set is not changed while it
                // is being read.
                locationMarkers.removeAll(locationMarkers.filter { row -> row.isPartOfCluster() }.toSet())
            }
        }

        // If a building and floor is pointed out, render the outline for the pointed out floor.
        val b = callbacks.mapState?.building
        // Same Int.MAX_VALUE fallback as the cell query when there is no map state.
        val floorIndex = callbacks.mapState?.getFloorIndex() ?: Int.MAX_VALUE
        if (b != null && b.floorsByIndex.isNotEmpty()) {
            val mpFloor = b.getFloorByIndex(floorIndex)
            if (mpFloor != null) {
                // The outline renders only if the rule was found at construction and it allows the
                // 2D model at this zoom.
                buildingOutlineDisplayRule?.apply {
                    if (shouldModel2DBeRendered(currentZoom)) {
                        locationMarkers.add(
                            MPBuildingOutlineViewMaker(
                                mpFloor.toLocation(null), buildingOutlineDisplayRule, currentZoom,
                                mapBearing, null, null
                            )
                        )
                    }
                }
            }
        }

        // If floor plans are enabled, render the floor plan of every building in view
        // whose MPFloor is present in the Floor Plan derived geometry
        if (config.isFloorPlanEnabled == true) {
            val derivedFloorplanGeometryMap = QuadaRix.getInternal().derivedFloorplans
            val buildings = QuadaRix.getBuildings()
            if (derivedFloorplanGeometryMap != null && buildings != null) {
                val buildingList = buildings.getBuildingsInBounds(mapProjection.visibleRegion.latLngBounds)
                for (b2 in buildingList) {

                    // Check if any of the mpFloors has a floor plan to render
                    val mpFloor = b2.getFloorByIndex(callbacks.mapState?.getFloorIndex() ?: Int.MAX_VALUE)
                    if (mpFloor != null) {
                        // The !! below depends on this containsId check.
                        if (derivedFloorplanGeometryMap.containsId(mpFloor.floorId)) {
                            if (floorPlanDisplayRule != null) {
                                locationMarkers.add(
                                    MPFloorPlanViewMaker(
                                        mpFloor.toLocation(b2.venueId),
                                        floorPlanDisplayRule,
                                        currentZoom,
                                        mapBearing,
                                        null,
                                        derivedFloorplanGeometryMap.getGeometry(mpFloor.floorId)!!
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // If venue clipping is enabled
        if (config.isClipLayerEnabled) {
            val venues = QuadaRix.getVenues()
            if (venues != null) {
                val venueList = venues.getVenuesInBounds(mapProjection.visibleRegion.latLngBounds)
                if (venueList != null) {
                    for (v in venueList) {
                        // Venue clipping reuses the floor plan rule; without that rule no clip is
                        // added.
                        if (floorPlanDisplayRule != null) {
                            locationMarkers.add(
                                MPVenueClipViewMaker(
                                    v.getMPLocation(),
                                    floorPlanDisplayRule, currentZoom,
                                    mapBearing, null, null
                                )
                            )
                        }
                    }
                }
            }
        }
        val mapProvider = callbacks.mapControl?.mapProvider
        if (mapProvider != null) {
            // Checked again after the long pass, since the SDK may have started terminating in the
            // meantime.
            if (QuadaRix.getInternal().isTerminating || !QuadaRix.isInitialized()) {
                return
            }
            // toList copies the set before it is handed to the provider.
            mapProvider.setViewModels(locationMarkers.toList(), config, null)
        }
    }

    /**
     * Rules are looked up once per task, so later cache changes are not seen. Both stay null if
     * the cache is already collected.
     */
    init {
        val dm = displayRuleManager.get()
        buildingOutlineDisplayRule = dm?.getSolutionRule(MPSolutionDisplayRule.BUILDING_OUTLINE)
        val dmDisplayRule = displayRuleManager.get()
        floorPlanDisplayRule = dmDisplayRule?.findRule("FLOORPLAN")
    }

    companion object {
        const val SOURCE_KEY = "MIGeojson"
    }
}
