/*
 * Loads a solution's data through one RemoteDataCache per kind: buildings, floors as a GraphList,
 * venues as a NodeGroup, 2D walls, 3D walls and extrusions. Constructing it posts loadAll to
 * MPThreadManager. loadAll starts the three required loads, blocks on a latch until all three have
 * called back, tells the listener, and then starts the optional wall and extrusion loads, whose
 * errors are dropped. Loaders are created lazily and reused, and the getters, cancel and release
 * act only on loaders already created.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Handles loading of required solution data.
 */
public class SolutionDataLoader {

    private OnResultReadyListener listener;
    private String solutionId;

    private RemoteDataCache buildingsLoader;
    private RemoteDataCache floorsLoader;
    private RemoteDataCache extrusionsLoader;
    private RemoteDataCache walls2DLoader;
    private RemoteDataCache walls3DLoader;
    private RemoteDataCache venuesLoader;


    /**
     * Shared by every instance; required-load callbacks append to it, and nothing in this class
     * clears it.
     */
    static List<MIError> errors = new ArrayList<>();

    public SolutionDataLoader(String solutionId, OnResultReadyListener listener) {
        this.solutionId = solutionId;
        this.listener = listener;
        // Loading starts inside the constructor, so setBuildingFilter can run before or while the
        // buildings loader is created; both paths synchronize on this instance around that
        // creation.
        MPThreadManager.post(this::loadInBackground);
    }

    private void loadInBackground() {
        this.loadAll(listener);
    }

    /**
     * Applies the query as the variant on the buildings loader, creating it if needed, but on the
     * floors and venues loaders only if they already exist; a floors or venues loader created
     * later does not get the query from here.
     */
    public synchronized void setBuildingFilter(String query) {
        // Creates buildingsLoader here if loadBuildings has not run yet.
        if (buildingsLoader == null) {
            buildingsLoader = new BuildingCollectionLoader(
                    new WeakReference<>(QuadaRix.getApplicationContext2()),
                    QuadaRix.getAPIKey(), QuadaRix.getLanguage(), solutionId);
        }
        buildingsLoader.setVariant(query);
        if (floorsLoader != null) {
            floorsLoader.setVariant(query);
        }
        if (venuesLoader != null) {
            venuesLoader.setVariant(query);
        }
    }


    /**
     * Loads the main data for the solution.
     */
    public void loadAll(OnResultReadyListener onResultsReadyForSolutionLoad) {

        // The count of 3 matches the three required loads below, each of which counts down once
        // whether or not it fails; adding a required load means raising this count.
        final CountDownLatch loadLatch = new CountDownLatch(3);

        loadBuildings(error -> this.onBuildingsLoaded(loadLatch, error));
        loadFloors(error -> this.onFloorsLoaded(loadLatch, error));
        loadVenues(error -> this.onVenuesLoaded(loadLatch, error));

        // Blocks this background thread until all three required callbacks have arrived.
        LatchRegistry.awaitLatch(loadLatch);

        // The listener always receives null here; errors from the required loads are kept only in
        // the static errors list.
        if (onResultsReadyForSolutionLoad != null) {
            onResultsReadyForSolutionLoad.onResultReady(null);   // Notify that the required data is loaded.
        }

        /*
         * Everything below is kept out of the loadLatch
         */

        load2DWalls(error -> ignoreWallError(error));

        // These optional loads start after the listener has been told and do not block; their
        // errors go to handlers that do nothing.
        load3DExtrusions(error -> ignoreExtrusionError(error));

        load3DWalls(error -> ignoreBuildingError(error));
    }

    private void onBuildingsLoaded(CountDownLatch loadCompleteLatch, MIError error) {
        addLoadError(loadCompleteLatch, error, errors);
    }

    private void onVenuesLoaded(CountDownLatch loadCompleteLatch, MIError error) {
        addLoadError(loadCompleteLatch, error, errors);
    }


    private void onFloorsLoaded(CountDownLatch loadCompleteLatch, MIError error) {
        addLoadError(loadCompleteLatch, error, errors);
    }

    /**
     * Stores a non-null error, then always counts down, so a failed load still releases its share
     * of the latch.
     */
    private void addLoadError(CountDownLatch loadCompleteLatch, MIError error, List<MIError> storage) {
        if (error != null) {
            storage.add(error);
        }
        loadCompleteLatch.countDown();
    }

    /**
     * @param listener when read is complete or failed.
     */
    public void loadBuildings(OnResultReadyListener listener) {

        // Creation is synchronized with setBuildingFilter so the two cannot create separate
        // buildings loaders.
        synchronized (this) {
        if (buildingsLoader == null) { // Create loader only if we don't have one
            buildingsLoader = new BuildingCollectionLoader(
                    new WeakReference<>(QuadaRix.getApplicationContext2()),
                    QuadaRix.getAPIKey(), QuadaRix.getLanguage(), solutionId);
        }
        }

        // The callback forwards only the error; the loaded data is read later through
        // getBuildings.
        buildingsLoader.deliverTo((data, error) -> notifyBuildings(listener, (MPBuildingCollection)data, error));
    }

    /**
     * @param listener when read is complete or failed.
     */
    public void loadFloors(OnResultReadyListener listener) {

        if (floorsLoader == null) { // Create loader only if we don't have one
            floorsLoader = new GraphLoader(
                    new WeakReference<>(QuadaRix.getApplicationContext2()),
                    QuadaRix.getAPIKey(), QuadaRix.getLanguage(), solutionId);
        }
        floorsLoader.deliverTo((data, error) -> notifyFloors(listener, (GraphList)data, error));
    }


    /**
     * @param listener when read is complete or failed.
     */
    public void load2DWalls(OnResultReadyListener listener) {

        if (walls2DLoader == null) { // Create loader only if we don't have one
            walls2DLoader = new DerivedGeometryCache(
                    new WeakReference<>(QuadaRix.getApplicationContext2()),
                    "floorplan",
                    QuadaRix.getAPIKey(), solutionId);
        }

        // A missing solution, or a flag that is null or false, counts as disabled: the listener is
        // told at once with no error, and the loader created above still exists.
        if (QuadaRix.getSolution() != null && 
            Boolean.TRUE.equals(QuadaRix.getSolution().is2DWallsEnabled())) {
            walls2DLoader.deliverTo((data, error) -> notify2DWalls(listener, (DerivedGeometryMap)data, error));
        } else {
            listener.onResultReady(null);
        }
    }


    /**
     * @param listener when read is complete or failed.
     */
    public void load3DWalls(OnResultReadyListener listener) {

        if (walls3DLoader == null) { // Create loader only if we don't have one
            walls3DLoader = new DerivedGeometryCache(
                new WeakReference<>(QuadaRix.getApplicationContext2()),
                "wall",
                QuadaRix.getAPIKey(), solutionId);
        }

        if (QuadaRix.getSolution() != null && 
            Boolean.TRUE.equals(QuadaRix.getSolution().is3DWallsEnabled())) {
            // Same rule as load2DWalls, using the 3D walls flag.
            walls3DLoader.deliverTo((data, error) -> notify3DWalls(listener, (DerivedGeometryMap)data, error));
        } else {
            listener.onResultReady(null);
        }
    }


    /**
     * @param listener when read is complete or failed.
     */
    public void load3DExtrusions(OnResultReadyListener listener) {

        if (extrusionsLoader == null) { // Create loader only if we don't have one
            extrusionsLoader = new DerivedGeometryCache(
                new WeakReference<>(QuadaRix.getApplicationContext2()),
                "extrusion",
                QuadaRix.getAPIKey(), solutionId);
        }

        if (QuadaRix.getSolution() != null && 
            Boolean.TRUE.equals(QuadaRix.getSolution().is3DExtrusionsEnabled())) {
            // Same rule as load2DWalls, using the extrusions flag.
            extrusionsLoader.deliverTo((data, error) -> notifyExtrusions(listener, (DerivedGeometryMap)data, error));
        } else {
            listener.onResultReady(null);
        }
    }

    /**
     * @param listener when read is complete or failed.
     */
    public void loadVenues(OnResultReadyListener listener) {

        if (venuesLoader == null) { // Create loader only if we don't have one
            venuesLoader = new RouteLayerLoader(
                new WeakReference<>(QuadaRix.getApplicationContext2()),
                QuadaRix.getAPIKey(), QuadaRix.getLanguage(), solutionId);
        }
        venuesLoader.deliverTo((data, error) -> notifyVenues(listener, (NodeGroup)data, error));
    }


    /**
     * Each notify method drops the data and passes on just the error; the data stays in its
     * loader's cache for the getters.
     */
    private static void notifyBuildings(OnResultReadyListener listener, MPBuildingCollection data, MIError error) {
        listener.onResultReady(error);
    }

    private static void notifyFloors(OnResultReadyListener listener, GraphList data, MIError error) {
        listener.onResultReady(error);
    }

    private static void notifyVenues(OnResultReadyListener listener, NodeGroup data, MIError error) {
        listener.onResultReady(error);
    }

    private static void notifyExtrusions(OnResultReadyListener listener, DerivedGeometryMap data, MIError error) {
        listener.onResultReady(error);
    }

    private static void notify2DWalls(OnResultReadyListener listener, DerivedGeometryMap data, MIError error) {
        listener.onResultReady(error);
    }

    private static void notify3DWalls(OnResultReadyListener listener, DerivedGeometryMap data, MIError error) {
        listener.onResultReady(error);
    }

    /* General errors */

    public static void reportWallError(MIError error) {
        // Public entry points that forward to the handlers that do nothing, so reported errors
        // have no effect.
        ignoreWallError(error);
    }
    public static void reportExtrusionError(MIError error) {
        ignoreExtrusionError(error);
    }
 
    public static void reportBuildingError(MIError error) {
        ignoreBuildingError(error);
    }

    // Errors from the optional layers are ignored
    private static void ignoreWallError(MIError error) {
    }
    private static void ignoreExtrusionError(MIError error) {
    }
 
    private static void ignoreBuildingError(MIError error) {
    }


    /* Cached object access */


    public MPBuildingCollection getBuildings() {
        // Each getter returns null until its loader exists and afterwards returns whatever that
        // loader has cached.
        return buildingsLoader == null ? null : (MPBuildingCollection) buildingsLoader.getCachedValue();
    }

    public GraphList getFloors() {
        return floorsLoader == null ? null : (GraphList) floorsLoader.getCachedValue();
    }

    public DerivedGeometryMap getExtrusions() {
        return extrusionsLoader == null ? null : (DerivedGeometryMap) extrusionsLoader.getCachedValue();
    }

    public DerivedGeometryMap get2DWalls() {
        return walls2DLoader == null ? null : (DerivedGeometryMap) walls2DLoader.getCachedValue();
    }

    public DerivedGeometryMap get3DWalls() {
        return walls3DLoader == null ? null : (DerivedGeometryMap) walls3DLoader.getCachedValue();
    }


    public NodeGroup getVenues() {
        return venuesLoader == null ? null : (NodeGroup) venuesLoader.getCachedValue();
    }


    /**
     * Cancels every created loader.
     */
    public void cancel() {
        // Only created loaders are cancelled, and the fields are not reset, so a later load call
        // reuses the same loader objects.
        if (buildingsLoader != null) {
            buildingsLoader.cancel();
        }
        if (floorsLoader != null) {
            floorsLoader.cancel();
        }
        if (walls2DLoader != null) {
            walls2DLoader.cancel();
            }
        if (extrusionsLoader != null) {
            extrusionsLoader.cancel();
            }
        if (walls3DLoader != null) {
            walls3DLoader.cancel();
            }
        if (venuesLoader != null) {
            venuesLoader.cancel();
            }
    }


    /**
     * Clear memory caches
     */
    public void release() {
        // Clears each created loader's in-memory cache but keeps the loaders, so later loads and
        // getters use the same objects.
        if (buildingsLoader != null) {
            buildingsLoader.clearMemory();
        }
        if (floorsLoader != null) {
            floorsLoader.clearMemory();
        }
        if (walls2DLoader != null) {
            walls2DLoader.clearMemory();
        }
        if (extrusionsLoader != null) {
            extrusionsLoader.clearMemory();
        }
        if (walls3DLoader != null) {
            walls3DLoader.clearMemory();
        }
        if (venuesLoader != null) {
            venuesLoader.clearMemory();
        }
    }

}
