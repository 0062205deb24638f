/*
 * Loads and caches map locations for the current data key, turning each delivered change set of
 * added, updated and deleted locations, plus locations built from venue and building data, into
 * cache edits and observer callbacks. A call to getLocations or loadAsync goes through
 * startLoading, which sets status INITIALISING and starts a thread that stores the result listener
 * and hands loadCallback to the LocationCache. Each delivery to loadCallback is queued through
 * MPThreadManager.post, gets POI types applied, waits for venue and building data, then is merged
 * into locationsByVenue. Status is guarded by a static lock, the cache map by its own monitor, and
 * each status change reaches observers and the status listener.
 */
package com.quadarix.core;

import android.content.Context;

import com.quadarix.core.errors.MIError;
import com.quadarix.livedata.LiveUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A Location collection backing mechanism. This class is responsible for fetching collections of
 * {@link com.quadarix.core.MPLocation} objects through its data source and caching them per data key.
 * Provides a central mechanism for notifying observers on location fetch events.
 */
public class MPQuadaRixLocationSource implements MPLocationSource {

    static final String TAG = MPQuadaRixLocationSource.class.getSimpleName();

    /**
     * Static, so every instance of this class shares one monitor for status reads and writes.
     */
    private static final Object lock = new Object();
    /**
     * Set by startLoading; while this thread is alive, no new load is started.
     */
    private Thread loadThread;
    /**
     * Only ever set to true here; checked before the load thread starts, inside it, and before
     * waiting for venue and building data.
     */
    private final AtomicBoolean terminated = new AtomicBoolean();
    private String venue;
    /**
     * Outside the constructor, this changes only through setStatus, under the static lock.
     */
    private MPLocationSourceStatus status;
    /**
     * Holds a copy of the last load error; a delivery without an error resets it to null.
     */
    private MIError error;
    /**
     * Stored by the load thread in setResultListener; told each load outcome with getError(),
     * which is null on success.
     */
    private OnResultReadyListener resultListener;
    /**
     * Receives each status change, always with -1 as its second argument.
     */
    private MPLocationSourceOnStatusChangedListener statusListener;
    /**
     * Set to null by terminate; clearCache reads it into a local before use.
     */
    private LocationCache dataSource;

    /**
     * Cached locations are keyed by QuadaRix.resolveCurrentDataKey(). Each method resolves the
     * key once and works on that entry only.
     */
    private final HashMap locationsByVenue = new HashMap<>(1);

    /**
     * Copy-on-write, so a notify loop iterates a snapshot and observers may add or remove
     * themselves during a callback.
     */
    private final List observers = new CopyOnWriteArrayList<>();

    /**
     * Passes a null cache so the three-argument constructor builds its own LocationCache.
     */
    public MPQuadaRixLocationSource(WeakReference<Context> context, String venue) {
        this(context, venue, null);
    }

    /**
     * When no cache is given, one is built from the API key and language read once here, plus the
     * given venue.
     */
    public MPQuadaRixLocationSource(WeakReference context, String venue, LocationCache dataSource) {
        if (dataSource != null) {
            this.dataSource = dataSource;
        } else {
            this.dataSource = new LocationCache(context, QuadaRix.getAPIKey(), QuadaRix.getLanguage(), venue);
        }
        this.venue = venue;
        this.status = MPLocationSourceStatus.NOT_INITIALIZED;
    }

    /**
     * Receives results from LocationCache.deliverTo; the result must be a LocationCollection or
     * null for the cast to succeed.
     */
    final ObjectResultListener loadCallback = new ObjectResultListener() {
        @Override
        public void onObjectResult(Object result, MIError error) {
            postResult((LocationCollection)result, error);
        }

        // Handling is queued through MPThreadManager.post instead of running on the delivering
        // thread.
        public void postResult(final LocationCollection result, final MIError error) {
            MPThreadManager.post(
                    () -> handleLocations(result, error)
            );
        }

        // A null collection marks the source UNAVAILABLE and reports any error to the result
        // listener. An error marks it UNAVAILABLE and reports the error to the listener without
        // touching the cache.
        private void handleLocations(final LocationCollection wrapper, final MIError error) {
            if (wrapper == null) {
                setError((error != null) ? new MIError(error) : null);
                setStatus(MPLocationSourceStatus.UNAVAILABLE);
                if (error != null && getResultListener() != null) {
                    getResultListener().onResultReady(getError());
                }
                return;
            }

            // All three lists are dereferenced below, so a non-null collection must return
            // non-null lists.
            final List added = wrapper.getAddedLocations();
            final List updated = wrapper.getUpdatedLocations();
            final List deleted = wrapper.getDeletedLocations();

            MPDebugLog.LogD(TAG, "Got locations - continue(1) - Got error: " + error);

            // These flags record which parts of the delta had entries, before venue and building
            // data are folded in.
            final boolean isAdded = !added.isEmpty();
            final boolean isUpdated = !updated.isEmpty();
            final boolean isDeleted = !deleted.isEmpty();

            // On an error-free delivery, this clears an error left by an earlier load.
            setError((error != null) ? new MIError(error) : null);

            if (error != null) {
                setStatus(MPLocationSourceStatus.UNAVAILABLE);

                MPDebugLog.LogI(TAG, "onLocationsReady( updated ): status: " + getCurrentStatus() + ", miError: " + getError());

                if (getResultListener() != null) {
                    MPDebugLog.LogI(TAG, "Invoking listener (2) ");
                    getResultListener().onResultReady(getError());
                }
                return;
            }

            //----------------------------------------------------------------------------------------------------------
            // Added and updated locations need their POI type information applied.

            if (isAdded || isUpdated) {
                // Both lists get their POI type looked up by name; updated is passed first to
                // match the parameter order.
                MPQuadaRixLocationSource.this.applyPoiTypes(updated, added);
            }

            //------------------------------------------------------------------------------------------------------
            // Grab the buildings and venues if they are ready from getBuildings / getVenues,
            // otherwise set up a listener that will be called when these are ready.

            final DataLoadCallback callback = (polygons, points, infoOnly, loadError) ->
                    applyLocationUpdates(isAdded, isUpdated, isDeleted, added, updated, deleted, polygons, points, infoOnly, loadError);

            loadWhenReady(callback);
        }

        // The result listener is called in both branches; after a successful merge getError() is
        // null, because handleLocations cleared it.
        private void applyLocationUpdates(boolean isAdded, boolean isUpdated, boolean isDeleted, List added, List updated, List deleted, List polygons, List points, List infoOnly, MIError error) {
            if (error != null) {
                setError(new MIError(error));
                setStatus(MPLocationSourceStatus.UNAVAILABLE);
            } else {
                updateLocationStatus(added, updated, deleted, polygons, points, infoOnly, isAdded, isUpdated, isDeleted);
            }

            if (getResultListener() != null) {
                MPDebugLog.LogI(TAG, "Invoking listener (1)");
                getResultListener().onResultReady(getError());
            }
        }

        // Folds the venue and building lists into the delta flags: polygons count as additions,
        // points as updates, and info-only ids as deletions. For example, an empty delta with 3
        // polygons sets isAdded, appends the 3 polygons to the cache and notifies observers with
        // those 3 locations.
        private void updateLocationStatus(List added, List updated, List deleted, List polygons, List points, List infoOnly, boolean isAdded, boolean isUpdated, boolean isDeleted) {

            final boolean hasPolygons = polygons != null && !polygons.isEmpty();
            final boolean hasPoints = points != null && !points.isEmpty();
            final boolean hasInfoOnly = infoOnly != null && !infoOnly.isEmpty();

            isAdded = isAdded || hasPolygons;
            isUpdated = isUpdated || hasPoints;
            isDeleted = isDeleted || hasInfoOnly;

            // Nothing changed, so the status only reflects whether the current key already has
            // cached entries.
            if (!(isAdded || isUpdated || isDeleted)) {

                if (hasLocations()) {
                    setStatus(MPLocationSourceStatus.AVAILABLE);
                } else {
                    setStatus(MPLocationSourceStatus.UNAVAILABLE);
                }

            } else {

                // addLocations returns true whenever either list is non-null; since added comes
                // from the collection, this branch runs whenever isAdded is set. For example, 2
                // added plus 5 polygons produce one 7-element list for notifyLocationsChanged.
                if (isAdded && addLocations(added, polygons)) {
                    // At least some of the added locations has been merged with the pre-existing ones
                    int changedSize = 0;
                    if (isAdded) changedSize += added.size();
                    if (hasPolygons) changedSize += polygons.size();
                    if (changedSize > 0) {
                        final List changedLocations = new ArrayList(changedSize);
                        if (isAdded) changedLocations.addAll(added);
                        if (hasPolygons) changedLocations.addAll(polygons);
                        notifyLocationsChanged(changedLocations);
                    }
                }
                // Cached entries whose id matches one in updated or points are replaced, and ids
                // not in the cache are not inserted. The notified list still holds every updated
                // and point location. For example, a cache of A,B with updated B',C becomes A,B',
                // and observers get B',C.
                if (isUpdated && updateCachedLocations(updated, points)) {
                    // At least some of the cached locations have been replaced by their updated versions
                    int changedSize = 0;
                    if (isUpdated) changedSize += updated.size();
                    if (hasPoints) changedSize += points.size();
                    if (changedSize > 0) {
                        final List changedLocations = new ArrayList(changedSize);
                        if (isUpdated) changedLocations.addAll(updated);
                        if (hasPoints) changedLocations.addAll(points);
                        notifyLocationsUpdated(changedLocations);
                    }
                }
                final List changedLocations;
                if (isDeleted) {
                    // Cache entries matching either the deleted ids or the info-only ids are
                    // removed; the result is null when nothing is cached for the key.
                    changedLocations = removeLocationsById(deleted, infoOnly);
                } else {
                    changedLocations = null;
                }
                if (changedLocations != null && !changedLocations.isEmpty()) {
                    // At least some of the cached locations have been removed
                    notifyLocationsDeleted(changedLocations);
                }
                // Any non-empty delta ends in AVAILABLE, even when no cache entry matched.
                setStatus(MPLocationSourceStatus.AVAILABLE);
            }
        }

        // Once terminated, the callback is never invoked, so the result listener hears nothing for
        // this load.
        private void loadWhenReady(final DataLoadCallback callback) {
            if (isTerminated()) {
                return;
            }
            final MPVenueCollection venueWrapper = QuadaRix.getVenues();
            final MPBuildingCollection buildingWrapper = QuadaRix.getBuildings();

            if ((venueWrapper != null) && (buildingWrapper != null)) {
                buildLocationLists(venueWrapper, buildingWrapper, callback);
            } else {
                // Waits until QuadaRix reports venue and building data ready, then reads both
                // collections again.
                QuadaRix.getInternal().iSetVenueAndBuildingDataReadyListener(error -> {
                    if (error == null) {
                        final MPVenueCollection venueWrapper1 = QuadaRix.getVenues();
                        final MPBuildingCollection buildingWrapper1 = QuadaRix.getBuildings();

                        if ((venueWrapper1 != null) && (buildingWrapper1 != null)) {
                            buildLocationLists(venueWrapper1, buildingWrapper1, callback);
                        } else {
                            // The message stays empty unless developer mode is on; error code 5002
                            // is reported either way.
                            String errMsg = "";
                            if (MPDebugLog.isDeveloperMode()) {
                                boolean requiresBuilding = buildingWrapper1 == null;
                                boolean requiresVenues = venueWrapper1 == null;
                                if (requiresBuilding && requiresVenues) {
                                    errMsg = "Missing building and venue data";
                                } else if (requiresBuilding) {
                                    errMsg = "Missing building data";
                                } else {
                                    errMsg = "Missing venue data";
                                }
                            }
                            callback.onLoaded(null, null, null, new MIError(5002, errMsg));
                        }
                    } else {
                        MPDebugLog.LogE(TAG, error.toString());
                        callback.onLoaded(null, null, null, error);
                    }
                });
            }
        }

        // Two passes over the data: the first counts entries per display type to size the lists,
        // and the second fills them.
        private void buildLocationLists(final MPVenueCollection venueWrapper, final MPBuildingCollection buildingWrapper, final DataLoadCallback callback) {
            final List venues = venueWrapper.getVenueList();
            final List buildings = buildingWrapper.getBuildingList();

            int polygonsArraySize = 0;
            int pointsArraySize = 0;
            int infoOnlyArraySize = 0;

            // Display types: 0 = hidden, 1 = polygon, 2 = point, 3 = info only
            for (MPVenue venue : (List<MPVenue>) venues) {
                switch (venue.getDisplayType()) {
                    case 1: {
                        ++polygonsArraySize;
                        break;
                    }
                    case 2: {
                        ++pointsArraySize;
                        break;
                    }
                    case 3: {
                        ++infoOnlyArraySize;
                        break;
                    }
                    default:
                        break;
                }
            }

            for (MPBuilding building : (List<MPBuilding>) buildings) {

                final int locationDisplayRule = building.getDisplayType();

                if (locationDisplayRule == 0) {
                    continue;
                }

                // A building adds itself and one location per floor, so a building with 4 floors
                // adds 5 to its bucket.
                int count = building.getFloors().size() + 1;

                // Display types outside 1 to 3 fall through without adding to any count.
                switch (locationDisplayRule) {
                    case 1: {
                        polygonsArraySize += count;
                        break;
                    }
                    case 2: {
                        pointsArraySize += count;
                        break;
                    }
                    case 3: {
                        infoOnlyArraySize += count;
                        break;
                    }
                }
            }

            final List polygons = new ArrayList<>(polygonsArraySize);
            final List points = new ArrayList<>(pointsArraySize);
            final List infoOnly = new ArrayList<>(infoOnlyArraySize);

            // Each building is refreshed before its display type is read again, so this pass may
            // disagree with the counts; those counts are only initial capacities, and the lists
            // still grow as needed.
            for (MPBuilding v : (List<MPBuilding>) buildings) {
                v.refresh();

                final int locationDisplayRule = v.getDisplayType();

                if (locationDisplayRule == 0) {
                    continue;
                }

                // The owner is the first venue, in list order, whose area contains the building's
                // anchor.
                MPVenue owner = null;

                for (MPVenue venue : (List<MPVenue>) venues) {
                    if (venue.isInside(v.getAnchor())) {
                        owner = venue;
                        break;
                    }
                }

                final List<MPFloor> floors = v.getFloors();
                // Falls back to the building's own venue id when no venue contains the anchor.
                final String ownerId = (owner != null ? owner.getAdministrativeId() : v.getVenueId());

                switch (locationDisplayRule) {
                    case 1: {
                        polygons.add(v.toLocation(ownerId));
                        for (final MPFloor floor : floors) {
                            polygons.add(floor.toLocation(ownerId));
                        }
                        break;
                    }
                    case 2: {
                        points.add(v.toLocation(ownerId));
                        for (final MPFloor floor : floors) {
                            points.add(floor.toLocation(ownerId));
                        }
                        break;
                    }
                    case 3: {
                        // Info-only entries are ids, not locations; removeLocationsById later
                        // matches them against cached location ids to drop them.
                        infoOnly.add(v.getId());
                        for (final MPFloor floor : floors) {
                            infoOnly.add(floor.getFloorId());
                        }
                        break;
                    }
                }
            }

            // Venues are appended after all buildings and floors, so they come last in each list.
            for (MPVenue v : (List<MPVenue>) venues) {
                // Add the venue itself
                final int locationDisplayRule = v.getDisplayType();

                switch (locationDisplayRule) {
                    case 1: {
                        polygons.add(VenueLocationKt.getMPLocation(v));
                        break;
                    }
                    case 2: {
                        points.add(VenueLocationKt.getMPLocation(v));
                        break;
                    }
                    case 3: {
                        infoOnly.add(v.getId());
                        break;
                    }
                }
            }

            // Both collections are invalidated once their data has been copied into the three
            // lists.
            venueWrapper.invalidate();
            buildingWrapper.invalidate();

            // A null error tells applyLocationUpdates to merge rather than fail.
            callback.onLoaded(polygons, points, infoOnly, null);
        }
    };

    /**
     * Returns the venue given at construction; selectVenue does not change it.
     */
    public String getVenue() {
        return venue;
    }

    /**
     * Starts a lazy load, which begins only from NOT_INITIALIZED, and does not wait for it. A call
     * before the first delivery therefore returns an empty list.
     */
    @Override
    public List<MPLocation> getLocations() {
        startLoading(true, null);

        List locs;
        synchronized (locationsByVenue) {
            locs = (List) locationsByVenue.get(QuadaRix.resolveCurrentDataKey());
            if (locs != null) {
                // The copy is taken inside the monitor, so callers cannot change the cache through
                // the returned list.
                locs = new ArrayList(locs);
            }
        }

        if (locs != null) {
            return locs;
        } else {
            return new ArrayList(0);
        }
    }

    @Override
    public int getSourceId() {
        return 0xcafe;
    }

    @Override
    public MPLocationSourceStatus getStatus() {
        return getCurrentStatus();
    }

    /**
     * Does not stop a running load thread or change the status; the cached locations stay in
     * place.
     */
    @Override
    public void terminate() {
        markTerminated();
        if (dataSource != null) {
            dataSource = null;
        }
    }

    private void markTerminated() {
        terminated.set(true);
    }

    /**
     * Registers an observer of loading events
     *
     * @param listener an implementation of the {@link com.quadarix.core.MPLocationsObserver} interface
     */
    @Override
    public void addLocationsObserver(MPLocationsObserver listener) {
        if (listener != null) {
            observers.add(listener);
            // A source that became AVAILABLE before this observer was added (its cached locations are
            // handled on a pool thread) tells it so at once, so no observer waits for a change gone by.
            if (getCurrentStatus() == MPLocationSourceStatus.AVAILABLE) {
                listener.onStatusChanged(MPLocationSourceStatus.AVAILABLE, this);
            }
        }
    }

    public OnResultReadyListener getResultListener() {
        return resultListener;
    }

    /**
     * Every observer receives the same list instance.
     */
    public void notifyLocationsUpdated(List locations) {
        for (MPLocationsObserver observer : (List<MPLocationsObserver>) observers) {
            observer.onLocationsUpdated(locations, this);
        }
    }

    /**
     * Clears the loaded locations cache
     */
    @Override
    public void clearCache() {
        synchronized (locationsByVenue) {
            locationsByVenue.clear();
        }
        // The local copy keeps terminate from nulling the field between the check and the call.
        final LocationCache dataSource = this.dataSource;
        if (dataSource != null) {
            dataSource.clearMemory();
        }
    }

    /**
     * Returns the current status of the QuadaRixLocationSource.
     *
     * @return the current {@link MPLocationSourceStatus}
     */
    public MPLocationSourceStatus getCurrentStatus() {
        synchronized (lock) {
            return this.status;
        }
    }

    public boolean isTerminated() {
        return terminated.get();
    }

    /**
     * Asks the cache to update itself with the currently applied user roles on every call and
     * returns its answer.
     */
    public boolean isAllowedForAppliedRoles() {
        return dataSource.updateRoles(QuadaRix.getAppliedUserRoles());
    }

    public boolean isAvailableToUser() {
        return isAllowedForAppliedRoles();
    }

    /**
     * Wraps a single update so it follows the same path as a batch.
     */
    public void onLiveDataUpdated(LiveUpdate liveUpdate) {
        final ArrayList<LiveUpdate> list = new ArrayList<>(1);
        list.add(liveUpdate);
        onLiveDataUpdates(list);
    }

    /**
     * Updates arriving before QuadaRix is ready are dropped. Ids with no known location are
     * skipped, and the rest are changed in place before observers are told.
     */
    public void onLiveDataUpdates(List<LiveUpdate> liveUpdates) {
        if (!(QuadaRix.isReady())) {
            MPDebugLog.LogW(TAG, "Message received before QuadaRix is ready - skipping it");
            return;
        }

        final List<MPLocation> updatedLocations = new ArrayList<>(liveUpdates.size());
        for (final LiveUpdate l : liveUpdates) {
            final MPLocation location = QuadaRix.getLocationById(l.getId());
            if (location != null) {
                location.setLiveUpdate(l);
                updatedLocations.add(location);
            }
        }

        updateLocations(updatedLocations);
    }

    /**
     * Removes a specific location observer
     *
     * @param listener the observer to remove
     */
    @Override
    public void removeLocationsObserver(MPLocationsObserver listener) {
        if (listener != null) {
            observers.remove(listener);
        }
    }

    /**
     * Sets the listener that is notified when the status of this source changes
     *
     * @param listener the status listener
     */
    public void setInternalOnStatusChangeListener(MPLocationSourceOnStatusChangedListener listener) {
        statusListener = listener;
    }

    public void updateLocations(List<MPLocation> locations) {
        notifyLocationsUpdated(locations);
    }

    public MIError getError() {
        return error;
    }

    /**
     * Returns true if the collection of {@link com.quadarix.core.MPLocation} objects has a size >= 1
     *
     * @return true if size of collection >= 1, false otherwise
     */
    public boolean hasLocations() {
        final String resolved = QuadaRix.resolveCurrentDataKey();
        final List locs;

        synchronized (locationsByVenue) {
            locs = (List) locationsByVenue.get(resolved);
        }

        return (locs != null) && !locs.isEmpty();
    }

    public void setError(MIError error) {
        this.error = error;
    }

    private void notifyStatusChanged(MPLocationSourceStatus status) {
        for (MPLocationsObserver observer : (List<MPLocationsObserver>) observers) {
            observer.onStatusChanged(status, this);
        }
    }

    /**
     * Uses the same onLocationsUpdated callback as notifyLocationsUpdated, so observers receive
     * additions and updates in the same way.
     */
    public void notifyLocationsChanged(List locations) {
        for (MPLocationsObserver observer : (List<MPLocationsObserver>) observers) {
            observer.onLocationsUpdated(locations, this);
        }
    }

    public void notifyLocationsDeleted(List locations) {
        for (MPLocationsObserver observer : (List<MPLocationsObserver>) observers) {
            observer.onLocationsDeleted(locations, this);
        }
    }

    /**
     * Builds an id-to-location map in which entries from the second list overwrite the first on
     * equal ids, then walks the cache backwards and replaces matching entries in place. It returns
     * true whenever either list is non-null, even if nothing matched. For example, a cache of A,B
     * with first list B2 and second list B3 becomes A,B3.
     */
    public boolean updateCachedLocations(List added, List updated) {
        final boolean addCount = added != null;
        final boolean updateCount = updated != null;

        if (!(addCount || updateCount)) {
            return false;
        }

        final int maxSize = (addCount ? added.size() : 0) + (updateCount ? updated.size() : 0);
        final String resolved = QuadaRix.resolveCurrentDataKey();

        List newLocations;

        synchronized (locationsByVenue) {
            if (locationsByVenue.containsKey(resolved)) {
                newLocations = (List) locationsByVenue.get(resolved);
            } else {
                newLocations = null;
            }
        }

        // A fresh list stays empty through the loop below, so the key is then stored with an empty
        // list.
        if (newLocations == null) {
            newLocations = new ArrayList(maxSize);
        }

        final HashMap idsToLocations = new HashMap(maxSize);

        if (addCount) {
            for (MPLocation location : (List<MPLocation>) added) {
                //noinspection unchecked
                idsToLocations.put(location.getLocationId(), location);
            }
        }
        if (updateCount) {
            for (MPLocation location : (List<MPLocation>) updated) {
                //noinspection unchecked
                idsToLocations.put(location.getLocationId(), location);
            }
        }

        synchronized (locationsByVenue) {
            int i = newLocations.size();
            MPLocation newLocation;
            while (--i >= 0) {
                newLocation = (MPLocation) newLocations.get(i);
                newLocation = (MPLocation) idsToLocations.get(newLocation.getLocationId());
                if (newLocation != null) {
                    newLocations.set(i, newLocation);
                }
            }

            // Stores the list only when the key has no list, so an existing list is edited in
            // place rather than replaced.
            if (locationsByVenue.get(resolved) == null) {
                locationsByVenue.put(resolved, newLocations);
            }
        }

        return true;
    }

    /**
     * Setting the same status again does nothing, so each transition is reported only once.
     * Observers are told first, then the status listener, and both calls happen outside the lock.
     */
    public void setStatus(MPLocationSourceStatus status) {
        if (getCurrentStatus() != status) {
            synchronized (lock) {
                this.status = status;
            }
            notifyStatusChanged(status);

            final MPLocationSourceOnStatusChangedListener listener = statusListener;
            if (listener != null) {
                listener.onStatusChanged(status, -1);
            }
        }
    }

    /**
     * Runs a non-lazy load, which also reloads from AVAILABLE or UNAVAILABLE. If a load is running
     * or the status is INITIALISING, the listener is not stored and will not be called.
     */
    public void loadAsync(OnResultReadyListener l) {
        startLoading(false, l);
    }

    /**
     * Returns null when both lists are null or nothing is cached for the key; otherwise it returns
     * the removed locations, possibly none. A location whose id is in both lists appears twice in
     * the result.
     */
    public List removeLocationsById(List removedIds, List deltaIds) {
        final boolean removedCount = removedIds != null;
        final boolean deltaCount = deltaIds != null;

        if (!(removedCount || deltaCount)) {
            return null;
        }

        final String resolved = QuadaRix.resolveCurrentDataKey();
        final List oldLocations;

        synchronized (locationsByVenue) {
            if (locationsByVenue.containsKey(resolved)) {
                oldLocations = (List) locationsByVenue.get(resolved);
            } else {
                oldLocations = null;
            }
        }

        if (oldLocations == null) {
            return null;
        }

        final int maxSize = (removedCount ? removedIds.size() : 0) + (deltaCount ? deltaIds.size() : 0);
        final List removedLocations = new ArrayList(maxSize);

        synchronized (locationsByVenue) {
            for (MPLocation loc : (List<MPLocation>) oldLocations) {
                String id = loc.getLocationId();

                if (removedCount && removedIds.contains(id)) {
                    removedLocations.add(loc);
                }

                if (deltaCount && deltaIds.contains(id)) {
                    removedLocations.add(loc);
                }
            }

            // Removal happens after the scan, so the list is not changed while it is being
            // iterated.
            if (!removedLocations.isEmpty()) {
                for (final Object removedLoc : removedLocations) {
                    oldLocations.remove(removedLoc);
                }
            }
        }

        return removedLocations;
    }

    /**
     * Both lists must be non-null, because the ArrayList copy and addAll dereference them. When a
     * solution with types exists, each location gets the type whose name equals its getType(), or
     * null when there is no such type; among types with duplicate names, the last one wins.
     */
    public void applyPoiTypes(List updatedLocations, List addedLocations) {
        final List<MPLocation> locations = new ArrayList<>(updatedLocations);
        locations.addAll(addedLocations);

        final MPSolution solution = QuadaRix.getSolution();

        if ((solution != null) && (solution.getTypes() != null)) {
            final HashMap types = new HashMap<>(10);

            for (MPPOIType type : solution.getTypes()) {
                types.put(type.name, type);
            }

            for (final MPLocation loc : locations) {
                final MPPOIType t = (MPPOIType) types.get(loc.getType());
                loc.setPoiType(t);
            }
        }
    }

    /**
     * Appends without checking ids, so a location delivered twice is cached twice; returns true
     * whenever either list is non-null.
     */
    public boolean addLocations(List locations, List buildings) {
        final boolean locCount = locations != null;
        final boolean bldgCount = buildings != null;

        if (!(locCount || bldgCount)) {
            return false;
        }

        final String resolved = QuadaRix.resolveCurrentDataKey();
        List oldLocations;

        synchronized (locationsByVenue) {
            if (locationsByVenue.containsKey(resolved)) {
                oldLocations = (List) locationsByVenue.get(resolved);
            } else {
                oldLocations = null;
            }
        }

        // When nothing is cached yet, the new list is sized to the incoming total, with a minimum
        // capacity of 1.
        if (oldLocations == null) {
            int newSize = locCount ? locations.size() : 0;
            newSize += bldgCount ? buildings.size() : 0;
            if (newSize > 0) {
                oldLocations = new ArrayList(newSize);
            } else {
                oldLocations = new ArrayList(1);
            }
        }

        synchronized (locationsByVenue) {
            if (locCount && !locations.isEmpty()) {
                oldLocations.addAll(locations);
            }

            if (bldgCount && !buildings.isEmpty()) {
                oldLocations.addAll(buildings);
            }

            if (locationsByVenue.get(resolved) == null) {
                locationsByVenue.put(resolved, oldLocations);
            }
        }

        return true;
    }

    /**
     * Clears the cache's memory and switches its variant; locationsByVenue is left untouched and
     * no load is started.
     */
    public void selectVenue(String venue) {
        dataSource.clearMemory();
        if (venue != null) {
            dataSource.setVariant(venue);
        }
    }

    /**
     * NOT_INITIALIZED always loads, AVAILABLE and UNAVAILABLE load only when not lazy, and
     * INITIALISING or any other status never loads. For example, getLocations on an AVAILABLE
     * source only returns the cached copy, while loadAsync reloads.
     */
    private boolean startLoading(boolean lazy, OnResultReadyListener l) {
        boolean ready;

        switch (getCurrentStatus()) {
            case NOT_INITIALIZED:
                ready = true;
                break;
            case AVAILABLE:
            case UNAVAILABLE:
                ready = !lazy;
                break;
            default:
                ready = false;
        }

        final boolean active = (loadThread != null) && loadThread.isAlive();

        if (ready && !active) {
            // Status moves to INITIALISING before the thread exists, so the check above blocks
            // further loads until a delivery sets a final status.
            setStatus(MPLocationSourceStatus.INITIALISING);

            // The thread only stores the listener and asks the cache to deliver; results arrive
            // later through loadCallback.
            loadThread = MPThreadManager.getNewThread(() -> setResultListener(l));

            // If terminated here, the status stays INITIALISING and the thread never starts, so
            // later calls will not load.
            if (isTerminated()) {
                return true;
            }
            loadThread.start();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs on the load thread and checks for termination again, because terminate may be called
     * between start and run.
     */
    private void setResultListener(OnResultReadyListener l) {
        if (isTerminated()) {
            return;
        }
        resultListener = l;
        dataSource.deliverTo(loadCallback);
    }
}
