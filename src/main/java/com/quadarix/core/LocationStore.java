package com.quadarix.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quadarix.core.errors.MIError;
import com.quadarix.core.errors.MIErrorEnum;
import com.quadarix.core.errors.QuadaRixException;
import com.quadarix.core.models.MPLatLngBounds;
import com.zendabex.micommon.MIGroup;
import com.zendabex.micommon.MILocationService;
import com.zendabex.micommon.MILocationSource;
import com.zendabex.micommon.MILocationSourceStatus;
import com.zendabex.micommon.MILocationStatus;
import com.zendabex.micommon.MILocationsObserver;
import com.zendabex.micommon.MITextProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Central store for locations. Aggregates
 * {@link MPLocationSource}s, maintains per-ID indexes and a spatial grid for fast
 * viewport and cell-based queries, and — where the native micommon library is
 * loaded — keeps a native location index for filter-based queries.
 */
class LocationStore {

    /**
     * Atomic because termination is checked from several threads.
     */
    private final AtomicBoolean terminated = new AtomicBoolean();
	private final List<MPVenue> venues = new ArrayList<>();
	// Cells for all locations that are loaded.
	private final Set<Cell> loadedCells = new HashSet<>();
	private final Object cellLock = new Object();
	private final HashMap<Cell, Map<MPLocation, Integer>> cellLocations = new HashMap<>();

	/** Lookup of datasource ID → MPLocationSource */
	private final HashMap<String, MPLocationSource> sourcesById = new HashMap<>(16);

	// Location IDs by external ID; several locations can share one external ID
	private final HashMap<String, ArrayList<String>> locationsByExternalId = new HashMap<>(1024);

	// MILocationService

	static final Object serviceLock;
	static final String logTag = "f1";

	private MILocationService locationService = null;
	private final Set<MILocationsObserver> observers = new HashSet<>();

	static { // Static constructor
		// The native library is loaded once per process, before any instance checks isLoaded.
		SharedLibraryLoader.loadCommonLibrary();
		serviceLock = new Object();
	}

	private List<MPLocationSource> sources = new ArrayList<>();
	private StoreLocationSource sourceAdapter = null;
	private StoreLocationsObserver internalObserver = null;
	boolean pendingInit = false;

	private MPLocationSourceStatus status;

	/** Lookup of location ID → MPLocation */
	private final HashMap<String, MPLocation> locationsById = new HashMap<>();

	/** Lookup of location priority (used by native queries) → location ID */
	private final SparseArray<String> locationIdByIndex = new SparseArray<>();

	/**
	 * Name index table
	 */

	private SparseArray<String> indexNames = new SparseArray<>();
	/**
	 * Uses the same keys as indexNames.
	 */
	private SparseArray<String> venueIndexNames = new SparseArray<>(); // venue and building entries of indexNames

	private ArrayList groups;

	private String language;

	private String apiKey;

	private final SparseArray<String> poiTypeNames = new SparseArray<>();

	private MPLocationsObserver locationsObserver;
	private MPLocationsObserver sourcesObserver;
	private MPLocationSource defaultSource;

	/**
	 * Constructs a store bound to the native location service, if loaded.
     */
	public LocationStore() {
		// Without micommon, the service, adapter, observer and status stay null, and
		// queryLocations returns an empty list.
		if (SharedLibraryLoader.isLoaded("micommon")) {
			locationService = MILocationService.create();
			initState();
			ensureObserver();
		}
	}

	/**
	 * Reports a source status change to the given listener.
	 */
	public static void onSourceStatus(OnResultReadyListener onResultReadyListener, MPQuadaRixLocationSource source, MPLocationSourceStatus sourceStatus, int sourceId){
		handleSourceStatus(onResultReadyListener, source, sourceStatus, sourceId);
	}

	/**
	 * Marks this store as terminated.
	 */
	private void markTerminated() {
		terminated.set(true);
	}

	private void ensureObserver() {
		if (internalObserver != null) {
			return;
		}
		internalObserver = new StoreLocationsObserver(LocationStore.this);
	}

	private void initState() {
		status = MPLocationSourceStatus.NOT_INITIALIZED;
		sourceAdapter = new StoreLocationSource(this);
	}

	/**
	 * Adds the given locations to the store's lookup tables.
	 */
	public void storeLocations(List<MPLocation> locations, MPLocationSource source) {
		synchronized (storeLock) {

			final int size = locations.size();
			for (int i = 0; i < size; ++i) {
				MPLocation location = locations.get(i);

				// If already in store then locationsById.put() returns the old value
				// i.e. non-null (or null if the value wasn't present at all).
				if (locationsById.put(location.getLocationId(), location) == null) {
					// A location is given a priority and an order only the first time its ID is
					// stored. Storing it again keeps both, so the native index keys stay stable
					// across updates.
					location.setPriority(CoreUtils.nextId());
					location.setOrder(source.getSourceId());
				}
				// Priorities are the IDs the native service returns from queries, and
				// queryLocations maps them back to location IDs through this table.
				locationIdByIndex.put(location.getPriority(), location.getLocationId());
				final String extId;
				if ((extId = location.getExternalId()) != null) {
					// The location ID is appended only if it is not listed yet, so storing the same
					// location again adds nothing.
					if (locationsByExternalId.containsKey(extId)) {
						if (!locationsByExternalId.get(extId).contains(location.getLocationId()))
							locationsByExternalId.get(extId).add(location.getLocationId());
					} else {
						ArrayList<String> ids = new ArrayList<>(size);
						ids.add(location.getLocationId());
						locationsByExternalId.put(extId, ids);
					}
				}
			}
		}
	}

	/**
	 * Returns the set of native location-change observers.
     */
	public Set<MILocationsObserver> getObservers() {
		return this.observers;
	}

	/**
	 * Returns true if the store has any configured location sources.
     */
	public final boolean hasSources() {
		return sources != null && !sources.isEmpty();
	}

	/**
	 * Returns the locations of all configured sources.
	 */
	public final synchronized List<MPLocation> getAllLocations() {
		ArrayList<MPLocation> locations = new ArrayList<>();
		for (MPLocationSource source : sources) {
			locations.addAll(source.getLocations());
		}
		return locations;
	}

	public boolean isTerminated() {
		return terminated.get();
	}

	/**
	 * Clears all caches across the store and its sources.
     */
	public final void clearCaches2() {
		clearCaches();
	}

	/**
	 * Switches all configured sources to the current language, dropping the
	 * cell map.
     */
	public final void updateLanguage() {
		synchronized (cellLock) {
			cellLocations.clear();

			loadedCells.clear();
		}
		language = QuadaRix.getLanguage();
        for (MPLocationSource source : sources) {
            if (source instanceof MPQuadaRixLocationSource)
                ((MPQuadaRixLocationSource) source).selectVenue(((MPQuadaRixLocationSource) source).getVenue());
        }
    }

	/**
	 * Derives the aggregate source status from all configured sources. A status
	 * shared by all sources wins; otherwise any initialising source makes it
	 * initialising, and it is available only if at least one source is available.
     */
	MPLocationSourceStatus computeStatus() {

        if (sources == null){
            return MPLocationSourceStatus.NOT_INITIALIZED;
        }

    	int total = sources.size();
    	int unavailable = 0;
    	int initialising = 0;
    	int available = 0;
    	int notInitialized = 0;
		for (MPLocationSource src : sources) {
    		switch (src.getStatus()) {
    		case UNAVAILABLE:     ++unavailable; break;
    		case INITIALISING:    ++initialising; break;
    		case NOT_INITIALIZED: ++notInitialized; break;
    		// Every status other than the three named ones is counted as available.
    		default:              ++available; break;
    		}
    	}

        // Example: with {AVAILABLE, UNAVAILABLE}, no status is shared by all and none is
        // initialising, and available is 1, so the result is AVAILABLE. With {UNAVAILABLE,
        // NOT_INITIALIZED}, available is 0, so the result is UNAVAILABLE. With an empty list,
        // total is 0 and equals unavailable, so the result is UNAVAILABLE.
        return unavailable == total ? MPLocationSourceStatus.UNAVAILABLE :
                initialising == total ? MPLocationSourceStatus.INITIALISING :
                        notInitialized == total ? MPLocationSourceStatus.NOT_INITIALIZED :
                                initialising > 0 ? MPLocationSourceStatus.INITIALISING :
                                        available == 0 ? MPLocationSourceStatus.UNAVAILABLE :
                                                MPLocationSourceStatus.AVAILABLE;
    }

	/**
	 * Terminates the store and all sources, clearing all internal maps and caches.
     */
	public final void terminate() {
		// The flag is set first, so rebuildIndex and deliverLocations stop at their next check.
		markTerminated();

		// Detaching makes pending observer callbacks find a null store and return.
		if(internalObserver!=null)
			internalObserver.detach();
		internalObserver = null;

        if (sources != null) {
			for (final MPLocationSource src : sources) {
				src.terminate();

				// The default source is set to null after terminating, so the later block does not
				// terminate it again.
				if (src instanceof MPQuadaRixLocationSource && defaultSource != null) {
					defaultSource.terminate();
					defaultSource = null;
				}
			}

			sources.clear();
			sources = null;
		}

		// The service is cleared under serviceLock so queries and notifications never see it
		// half-changed.
		synchronized (LocationStore.serviceLock) {
			locationService = null;
		}

		if(sourceAdapter != null)
			sourceAdapter.detach();
		sourceAdapter = null;

		// storeLock and cellLock are taken one after the other here, never nested.
		synchronized (storeLock) {
			locationsById.clear();
			locationIdByIndex.clear();
			locationsByExternalId.clear();
		}
		synchronized (cellLock) {
			cellLocations.clear();
			loadedCells.clear();
		}

		venues.clear();
		if(defaultSource !=null) {
			defaultSource.terminate();
			defaultSource = null;
		}
		if (sourcesById !=null) {
			for (MPLocationSource source : sourcesById.values()) {
				source.terminate();
			}
			sourcesById.clear();
		}
	}

	/**
	 * Re-evaluates the applied-roles filter on every configured source.
     */
	public void refreshSources() {
        if (sourcesById != null) {
			for (MPLocationSource source : sourcesById.values()) {
				((MPQuadaRixLocationSource) source).isAllowedForAppliedRoles();
			}
		}
		else{
			MPLocationSource defaultSource = getDefaultSource();
			if (defaultSource instanceof MPQuadaRixLocationSource)
				((MPQuadaRixLocationSource) defaultSource).isAllowedForAppliedRoles();

		}
	}

	/**
	 * Checks the sources registered by ID, or the default source when there are none.
     */
	public boolean isFetching() {

		boolean result = false;

		// With no registered IDs, the answer comes from the default source, which getDefaultSource
		// creates if it is missing.
		if(sourcesById.isEmpty()){

			MPLocationSource defaultSource = getDefaultSource();
			if (!(defaultSource instanceof MPQuadaRixLocationSource))
				return false;

			return ((MPQuadaRixLocationSource) defaultSource).isAvailableToUser();
		}

        for (MPLocationSource source : sourcesById.values()) {

			if (source instanceof MPQuadaRixLocationSource){

				if(((MPQuadaRixLocationSource) source).isAvailableToUser()){
					result = true;
				}
			}
		}
		return result;
	}

	public void setStatus(MPLocationSourceStatus status) {this.status = status;}
	public MPLocationSourceStatus getStatus() {return status;}

	public final void updatePoiTypes(List<MPPOIType> poiTypes) {
		poiTypeNames.clear();

		// The key is the list position, which indexOfPoiType returns.
		for(int i = 0; i < poiTypes.size(); i++) {
			poiTypeNames.put(i, poiTypes.get(i).getName());
		}
    }

	/**
	 * Returns the native {@link MILocationSource} adapter backed by this store.
     */
	public MILocationSource getLocationSource() {
		return sourceAdapter;
	}

	/**
	 * Removes the given locations from the store's lookup tables.
     */
	public final void removeLocations(List<MPLocation> locations, MPLocationSource source) {

		synchronized (storeLock) {

			final int size = locations.size();
			for (int i = 0; i < size; ++i) {
				MPLocation location = locations.get(i);
				locationsById.remove(location.getLocationId());
				locationIdByIndex.remove(location.getPriority());

				final String extId;
				if ((extId = location.getExternalId()) != null) {
					final ArrayList<String> ids = locationsByExternalId.get(extId);
					if (ids != null) {
						ids.remove(location.getLocationId());
						if (ids.isEmpty()) {
							locationsByExternalId.remove(extId);
						}
					}
				}
			}

		}
	}

	/**
	 * Returns the array index of the given POI type name, or -1 if not found.
     */
	public final int indexOfPoiType(String typeSearch) {
		if (typeSearch == null) {
			return -1;
		}
        // Locale.ROOT keeps case mapping independent of the device locale. A stored name matches
        // only if it is itself lower case, because the comparison is exact.
        typeSearch = typeSearch.toLowerCase(Locale.ROOT);

		for (int i = 0; i < poiTypeNames.size(); ++i) {
			final String type = poiTypeNames.get(i);
			if (type != null && type.equals(typeSearch)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Invalidates all locations of every source when a venue ID is given.
	 */
	public final void invalidateLocations(String venueId) {
		if(venueId == null){
			return;
		}

		for (MPLocationSource source : sources) {
			for (MPLocation location : source.getLocations()) {
				location.cleanup();
			}
		}
	}

	/**
	 * Returns an unmodifiable list of the configured location sources.
     */
	public final List<MPLocationSource> getSources() {
		return Collections.unmodifiableList(sources);
	}

	private boolean hasVenue(String venue) {
		if(venue == null || venue.isEmpty()){
			return false;
		}
		// Comparing both sides lower-cased with Locale.ROOT makes the venue match
		// case-insensitive.
		venue = venue.toLowerCase(Locale.ROOT);
		for (MPVenue v : venues){
			if(v.getAdministrativeId() != null && v.getAdministrativeId().toLowerCase(Locale.ROOT).equals(venue)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Static, so all instances share one lock over the ID tables.
	 */
	final static Object storeLock = new Object();

	/**
	 * Removes the given datasource IDs and their cached data.
	 * @param removeIds
	 *  list of datasourceIds to remove
     */
	public void removeSources(List<String> removeIds) {

		for (String id : removeIds){
			// The cast holds because every entry put in sourcesById is created as an
			// MPQuadaRixLocationSource.
			MPQuadaRixLocationSource source = (MPQuadaRixLocationSource) sourcesById.get(id);
			if(source != null){
				// Deletion is announced before the cache is cleared, while the locations are still
				// available.
				source.notifyLocationsDeleted(source.getLocations());
				source.clearCache();
				// Only the ID map entry is removed; the sources list is left as it is.
				sourcesById.remove(id);
			}
		}
    }

	/**
	 * Removes the location from every cell it covers, dropping cells left empty.
	 * @param loc location to remove, ignored if null
	 */
	public void removeLocationFromCells(MPLocation loc) {
		if(loc == null) {
			return;
		}
		// Cells are recomputed from the current bounds. They match the cells filled on add only if
		// the bounds have not changed since.
		List<Cell> cells = Grid.getCells(loc.getBounds());
		synchronized (cellLock) {
			for (Cell c : cells) {
				Map<MPLocation, Integer> location_map = cellLocations.get(c);
				if (location_map != null) {
					location_map.remove(loc);
					// An emptied cell is dropped from both collections, so neither keeps a cell
					// without locations.
					if (location_map.isEmpty()) {
						cellLocations.remove(c);
						loadedCells.remove(c);
					}
				}
			}
		}
	}

	/**
	 * Put locations in store to cellLocations only
	 * @param loc location to put in its cells
	 */
	private void putLocationInCells(MPLocation loc){

		// loadedCells is not touched here; see addLocationToCells for the variant that marks cells
		// as loaded.
		List<Cell> cells = Grid.getCells(loc.getBounds());

		synchronized (cellLock) {
			for (Cell c : cells) {
				putCellLocation(c, loc);
			}
		}
	}

	/**
	 * Rebuilds the name index (categories, venues, buildings) and repushes the
	 * group list to the native location service.
	 */

	public final void rebuildIndex(final List<MPVenue> vens, final List<MPBuilding> buildings,
                                   final List<MPCategory> categories) {
		// Callers must be on the location or render thread.
		Preconditions.checkLocationOrRenderThread();

		if (isTerminated()) {
			return;
		}
		final int numVenues = vens.size();
		final int numBuildings = buildings.size();
        final int numCategories = categories.size();

		// For example, 3 + 2 + 4 gives a size of 9. venueIndexNames is sized to 6 because it holds
		// only venue and building entries.
		final int size = numCategories + numVenues + numBuildings;

		if (indexNames == null) {
			indexNames = new SparseArray<>(size);
			venueIndexNames = new SparseArray<>(size - numCategories);
		} else {
			indexNames.clear();
			venueIndexNames.clear();
		}

		if (this.groups == null) {
			this.groups = new ArrayList(size);
		} else {
			this.groups.clear();
		}


        language = QuadaRix.getLanguage();

		if (language == null) {
            throw new QuadaRixException("Current language is null, when it shouldn't be! Please report this issue to Examplesoft");
        }
        
        int idx = 0;

		final int catsSize = categories.size();
        // idx is shared by all three loops, so group IDs are contiguous and unique. For example, 3
        // categories, 2 venues and 4 buildings give category IDs 0–2, venue IDs 3–4 and building
        // IDs 5–8.
        for (int i = 0; i < catsSize; i++, idx++) {
            MPCategory category = categories.get(i);
            String key = category.getKey();
            String name = category.getValue();
            if (name == null) {
                throw new QuadaRixException("Category value is null, when it shouldn't be! Please report this issue to Examplesoft");
            }
			indexNames.put(idx, key);
			category.index = idx;
            ArrayList<MITextProperty> categoryProperties = new ArrayList<>();
            categoryProperties.add(new MITextProperty(language, "name", name));
			EnumSet<MILocationStatus> status = EnumSet.of(MILocationStatus.ACTIVE);
			MIGroup group = new MIGroup(category.index, new ArrayList<String>(0), categoryProperties, status);

			groups.add(group);
        }

		// terminate can run on another thread meanwhile. Returning here leaves the name index
		// partly built and the native groups unchanged.
		if (isTerminated()) {
			return;
		}

		for (MPVenue venue : vens) {
            String venueName = venue.getAdministrativeId();
            if (venueName == null) {
                throw new QuadaRixException("Venue name is null, when it shouldn't be! Please report this issue to Examplesoft");
            }
			indexNames.put(idx, venueName);
			venueIndexNames.put(idx, venueName);
			venue.index = idx++;

			ArrayList<String> venueAliases;
            String[] aliases = venue.getAliases();
            if (aliases != null) {
                int len = aliases.length;
                venueAliases = new ArrayList<>(aliases.length);
                // Aliases are copied in reverse order.
                while (--len >= 0) {
                    if (aliases[len] == null) {
                        throw new QuadaRixException("Venue alias is null, when it shouldn't be! Please report this issue to Examplesoft");
                    }
                    venueAliases.add(aliases[len]);
                }
            }
            else {
                venueAliases = new ArrayList<>(0);
            }
            ArrayList<MITextProperty> venueProperties = new ArrayList<>(1);
            venueProperties.add(new MITextProperty(language, "name", venueName));
			EnumSet<MILocationStatus> status = EnumSet.of(MILocationStatus.ACTIVE);
			MIGroup group = new MIGroup(venue.index, venueAliases, venueProperties, status);
			groups.add(group);
        }

		if (isTerminated()) {
			return;
		}

		for (MPBuilding building : buildings) {
            String name;
            String[] aliases = building.getAliases();
            ArrayList<String> buildingAliases;
            if (aliases != null) {
                int len = aliases.length;
                buildingAliases = new ArrayList<>(len);
                while (--len >= 0) {
                    if (aliases[len] == null) {
                        throw new QuadaRixException("Building alias is null, when it shouldn't be! Please report this issue to Examplesoft");
                    }
                    buildingAliases.add(aliases[len]);
                }
            }
            else {
                buildingAliases = new ArrayList<>(0);
            }
			name = building.getAdministrativeId();
            if (name == null) {
                throw new QuadaRixException("Building admin id is null, when it shouldn't be! Please report this issue to Examplesoft");
            }
			indexNames.put(idx, name);
			venueIndexNames.put(idx, name);
			building.index = idx++;
            ArrayList<MITextProperty> buildingProperties = new ArrayList<>();
            buildingProperties.add(new MITextProperty(language, "name", name));
			EnumSet<MILocationStatus> status = EnumSet.of(MILocationStatus.ACTIVE);
			MIGroup group = new MIGroup(building.index, buildingAliases, buildingProperties, status);
			groups.add(group);
        }


		if (isTerminated()) {
			return;
		}

		// The groups are pushed under serviceLock, so a native query never runs against the
		// service while its groups are being replaced.
		synchronized (LocationStore.serviceLock) {
            if (locationService != null)
                locationService.setGroups(groups);
		}

		this.venues.clear();

		// venues must be refreshed before updateVisibleCells, which reads them.
		this.venues.addAll(QuadaRix.getVenues().getVenues());
		updateVisibleCells();
	}

	/**
	 * Drops loaded cells that lie within a known venue and whose locations all
	 * belong to known venues.
     */
	private void updateVisibleCells() {

        // A loaded cell is dropped when it lies in a venue's bounding cells and every location in
        // it belongs to a known venue. Its locations stay in cellLocations and are reached through
        // venue cells in getCellsInBounds.
        if (loadedCells.isEmpty() || venues.isEmpty()) {
            return;
        }
        HashSet<Cell> aCellsToLoad = new HashSet<> ();
        for (MPVenue ven : this.venues) {
            MPMultiPolygonGeometry polyGeometry = ven.getGeometry();
            if (polyGeometry == null) {
                continue;
            }
            // Calculate all cells that are contained in current venue coordinates
            for (double[][][] coords : polyGeometry.getCoordinates()) {
				final MPPolygonGeometry polygon = new MPPolygonGeometry(coords);
				// Cells come from the polygon's bounding box, so they can reach beyond the venue
				// outline.
				final List<Cell> cellsToAdd = Grid.getCells(polygon.getLatLngBounds());
				aCellsToLoad.addAll(cellsToAdd);
            }
        }

		if (aCellsToLoad.isEmpty()) {
			return;
		}

		synchronized (cellLock) {
			for (Iterator<Cell> it = loadedCells.iterator(); it.hasNext();) {
				Cell c = it.next();
				if(!aCellsToLoad.contains(c)) {
					continue;
				}
				Map<MPLocation, Integer> locations = cellLocations.get(c);
				if ((locations == null) || locations.isEmpty()) {
					it.remove();
				}
				else {
					boolean allLocationsInVenues = true;
					for (MPLocation l : locations.keySet()) {
						if (!this.hasVenue(l.getVenue())) {
							allLocationsInVenues = false;
							break;
						}
					}
					// Only remove locations that is within loaded venues bounds.
					if (allLocationsInVenues) {
						it.remove();
					}
				}

			}
		}
	}

	/**
	 * @return the default datasource instance, creating it if necessary.
     */
	public final MPLocationSource getDefaultSource() {
		return getOrCreateDefaultSource(null);
	}

	/**
	 * @param id ID of the location to return
	 */
	public final MPLocation getLocation(String id) {
		// Both null and empty IDs return null.
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		synchronized (storeLock) {
			return locationsById.get(id);
		}
	}

	/**
	 * Retrieve list of locations with the specified external IDs
     */
	final public List<MPLocation> getLocationsByExternalIds(final List<String> locationAlias) {

		final List<MPLocation> ret = new ArrayList<>();
		synchronized (storeLock) {
			for (String alias : locationAlias) {
				// Results follow the input order. A location reached by several aliases appears
				// once per alias.
				if (locationsByExternalId.containsKey(alias)) {
					List<String> ids = locationsByExternalId.get(alias);
					if(ids == null){
						continue;
					}
					for (String id : ids){
						ret.add(locationsById.get(id));
					}
				}
			}
		}
		return ret;
	}

	private void addLocationToCells(final MPLocation loc) {
		List<Cell> cells = Grid.getCells(loc.getBounds());
		synchronized (cellLock) {
			for (Cell c : cells) {
				putCellLocation(c, loc);
				loadedCells.add(c);
			}
		}
	}
	/**
	 * @param nameSearch Category key, venue or building administrative ID
	 */
	public final int indexOfName(String nameSearch) {
		if(nameSearch == null) {
			return -1;
		}
		nameSearch = nameSearch.toLowerCase(Locale.ROOT);

        // This returns the position i, which equals the key because indexNames keys run densely
        // from 0. Scanning from the end means a building wins over a venue, and a venue over a
        // category, when names clash.
        for (int i = indexNames.size(); --i >= 0;) {
        	String name = indexNames.valueAt(i);
        	if(name == null){
        		continue;
    		}
        	if(name.equalsIgnoreCase(nameSearch)) {
        		return i;
        	}
        }
		return -1;
	}

	/**
	 * Replaces the set of location sources and their observers, then triggers an
	 * initial fetch if the cache does not already hold locations.
     */
	public final void setSources(List<MPLocationSource> sourcesList, MPLocationsObserver observer,
                                 Collection<String> sourceIds, final LocationCache cache,
                                 final OnResultReadyListener onResultReadyListener) {

    	// sources is null only after terminate, so a terminated store reports an error.
    	if(sources == null){
            onResultReadyListener.onResultReady(new MIError(MIErrorEnum.DATALOADER_LOCATION_DATA_SOURCES_ERROR));
    		return;
    	}

		// The old observer is detached from the old sources before the list is emptied.
		if (!sources.isEmpty()) {
			// sources can't be immutable, otherwise we'd be unable to do this ...
			for (MPLocationSource source : sources) {
				source.removeLocationsObserver(sourcesObserver);
				source.removeLocationsObserver(internalObserver);
			}
			sources.clear();
		}
		sourcesObserver = observer;

		if (sourcesList != null && sourcesList.size() > 0) {
			for (MPLocationSource source : sourcesList) {
				if(!sources.contains(source)){
					sources.add(source);
				}
			}
		} else if (sourceIds == null) {
			// Removing before adding keeps a single copy of the default source, placed at the end.
			MPLocationSource defaultSource = getOrCreateDefaultSource(cache);
            sources.remove(defaultSource);
            sources.add(defaultSource);
        } else {

			List<MPLocationSource> providedSources = getOrCreateSources(sourceIds);
            sources.addAll(providedSources);
        }

		// Removing before adding registers each observer exactly once, even on sources that
		// already had it.
		for (MPLocationSource source : sources) {
			source.removeLocationsObserver(observer);
			source.addLocationsObserver(observer);
			source.removeLocationsObserver(internalObserver);
			source.addLocationsObserver(internalObserver);
        }

		synchronized (LocationStore.serviceLock) {
            if (locationService != null) {
                // The native service sees only the single adapter, which stands for all sources
                // together.
                final List<MILocationSource> serviceSources = new ArrayList<>(Collections.singletonList(sourceAdapter));
                locationService.registerLocationSources(serviceSources);
            }
        }

		LocationCollection locations = null;
		if(cache != null) {
			locations = cache.getCachedValue();
		}
		// A cache holding added or updated locations counts as success, and no fetch is made.
		if(locations != null && (!locations.getAddedLocations().isEmpty() || !locations.getUpdatedLocations().isEmpty())){
            onResultReadyListener.onResultReady(null);
			return;
        }

		fetchSources(true, onResultReadyListener);
    }

	/**
	 * With syncDatasource false, no QuadaRix source is loaded and no callback is made here when
	 * such sources exist. Only a store without them answers at once with null.
	 */
	public final void fetchSources(final boolean syncDatasource, final OnResultReadyListener onResultReadyListener) {
		if(hasSources()) {
			ArrayList<MPQuadaRixLocationSource> quadaRixLocationSources = new ArrayList<>();
			for (MPLocationSource source : sources) {
				if (source instanceof MPQuadaRixLocationSource) {
					quadaRixLocationSources.add(((MPQuadaRixLocationSource) source));
				}
			}

			if(syncDatasource && !quadaRixLocationSources.isEmpty()) {
				// This flag is never reset inside the loop. Once one source is loaded, later
				// sources get no status listener. Each UNAVAILABLE source reports its own error,
				// so the listener can be called more than once.
				boolean callbackCalledImmediately = false;
				for (final MPQuadaRixLocationSource source : quadaRixLocationSources) {

					if(source.getStatus() == MPLocationSourceStatus.UNAVAILABLE) {
						onResultReadyListener.onResultReady(new MIError(MIErrorEnum.DATALOADER_LOCATIONS_NETWORK_ERROR));
					}
					else if(source.getStatus() == MPLocationSourceStatus.AVAILABLE) {
						source.loadAsync(onResultReadyListener);
						callbackCalledImmediately = true;
					}

					if(!callbackCalledImmediately) {
						source.setInternalOnStatusChangeListener(new LocationSourceStatusCallback(source, onResultReadyListener));
					}
				}
			}

			if(quadaRixLocationSources.isEmpty()){
				onResultReadyListener.onResultReady(null);
			}
		}
		else{
			onResultReadyListener.onResultReady(null);
		}
	}

	private static void handleSourceStatus(OnResultReadyListener onResultReadyListener, MPQuadaRixLocationSource source, MPLocationSourceStatus sourceStatus, int sourceId) {

		// The listener is cleared only after a final status, so each source answers once.
		// INITIALISING and NOT_INITIALIZED keep it waiting.
		if(sourceStatus==MPLocationSourceStatus.AVAILABLE) {
			onResultReadyListener.onResultReady(null);
			source.setInternalOnStatusChangeListener(null);
		}
		else if (sourceStatus==MPLocationSourceStatus.UNAVAILABLE){
			onResultReadyListener.onResultReady(new MIError(MIErrorEnum.DATALOADER_LOCATIONS_NETWORK_ERROR));
			source.setInternalOnStatusChangeListener(null);
		}
	}

	/**
	 * @param cache
	 * 		cache whose locations seed a newly created default source, may be null
	 * @return the default datasource instance, creating it if necessary.
     */
	public final MPLocationSource getOrCreateDefaultSource(LocationCache cache) {

		if (defaultSource == null){
			MPQuadaRixLocationSource source = new MPQuadaRixLocationSource(
					new WeakReference<Context>(QuadaRix.getInternal().getApplicationContext()),
					null);
			defaultSource = source;
			if(cache != null) {
				source.setStatus(MPLocationSourceStatus.INITIALISING);
				((MPQuadaRixLocationSource)defaultSource).loadCallback.onObjectResult(cache.getCachedValue(), null);
			}
		}
		return defaultSource;
	}

	public final List<MPLocationSource> getOrCreateSources(Collection<String> sourceIds) {

		if(sourceIds!=null) {

			for (String id : sourceIds) {
				if (!sourcesById.containsKey(id)) {
					sourcesById.put(id, new MPQuadaRixLocationSource(
							new WeakReference<Context>(QuadaRix.getInternal().getApplicationContext()),
							id));
				}
			}
		}

		// This returns every registered source, not only those named in sourceIds.
		ArrayList<MPLocationSource> sources = new ArrayList<>(sourcesById.values());
		
		return sources;
	}

    /**
     * Execute query on loaded locations with filter
	 *
	 * @param query the query to execute
	 * @param filter filter to apply to the result
	 *
	 * @return list of locations loaded in the store.
     */
	public final List<MPLocation> queryLocations(final MPQuery query, final MPFilter filter) {
		Preconditions.checkLocationOrRenderThread();

		final HashMap<String, MPLocation> locIds = locationsById;
		final SparseArray<String> locIdsIndex = locationIdByIndex;

		final ArrayList<Integer> ids;
		// The native query returns priorities, not location IDs.
		synchronized (serviceLock) {
			if (locationService != null) {
				ids = locationService.getLocations(query.toMIQuery(), filter.getFilter());
			}
			else {
				ids = new ArrayList<>(0);
			}
		}

		final ArrayList<MPLocation> ret;
		ret = new ArrayList<>(ids.size());

		synchronized (storeLock) {
			// Priorities missing from the index are skipped silently. A known priority whose
			// location is gone is only logged.
			for (int id : ids) {
				String locId = locIdsIndex.get(id);
				if (locId != null) {
					MPLocation loc = locIds.get(locId);
					if (loc != null) {
						ret.add(loc);
					}
                    else {
                        MPDebugLog.LogE(logTag, "SHOULDN'T REFER TO LOCATION ID " + locId + " THAT ARE NOT IN STORE");
                    }
				}
			}
		}

		return ret;
	}


	/**
	 * Execute query on loaded locations with filter
	 *
	 * @param query the query to execute
	 * @param filter filter to apply to the result
	 * @param onLocationsReadyListener result callback
     */
	public final void getLocations2(MPQuery query, MPFilter filter, OnLocationsReadyListener onLocationsReadyListener) {

		// The calling thread is captured before the hop and decides which thread receives the
		// result.
		final boolean onUIThread = MPThreadManager.isOnMainThread();

		if(query == null){
			query = new MPQuery.Builder().build();
		}

		if(filter == null){
			filter = new MPFilter.Builder().build();
		}

		final MPQuery query_ = query;
		final MPFilter filter_ = filter;
		final OnLocationsReadyListener onLocationsReadyListener_ = onLocationsReadyListener;
		// The query runs on the location service thread, which queryLocations requires.
		MPThreadManager.runOnLocationServiceThread(() -> deliverLocations(onLocationsReadyListener_, query_, filter_, onUIThread));
	}

	private void deliverLocations(final OnLocationsReadyListener onLocationsReadyListener, final MPQuery query, final MPFilter filter, final boolean onUIThread) {
		if (onLocationsReadyListener != null) {
			final List<MPLocation> locations = LocationStore.this.queryLocations(query, filter);
			// After termination no callback is made.
			if (!LocationStore.this.isTerminated()) {
				if (onUIThread) {
					MPThreadManager.runOnUiThread(() -> notifyLocations(onLocationsReadyListener, locations));
				} else {
					MPThreadManager.runOnSdkMainThread(() -> notifyLocationsReady(onLocationsReadyListener, locations));
				}
			}
		}
	}

	private static void notifyLocations(OnLocationsReadyListener cb, List<MPLocation> locations) {
		cb.onLocationsReady (locations, null);
	}
	private static void notifyLocationsReady(OnLocationsReadyListener cb, List<MPLocation> locations) {
		cb.onLocationsReady(locations, null);
	}

	/**
	 * True once no source is still loading (all are available, unavailable or not started).
	 */
	public boolean isLocationProcessingComplete() {
		return !isLoadingLocations();
	}

	/**
	 * True while any source is loading its locations.
	 */
	public boolean isLoadingLocations() {
		if (sources == null) {
			return false;
		}
		for (MPLocationSource source : sources) {
			if (source.getStatus() == MPLocationSourceStatus.INITIALISING) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the sources of the given venues where missing and starts loading their locations.
	 */
	public void loadVenueLocations(List<String> venueIds) {
		if (venueIds == null) {
			return;
		}
		getOrCreateSources(venueIds);
		for (String venueId : venueIds) {
			MPLocationSource source = sourcesById.get(venueId);
			if (source instanceof MPQuadaRixLocationSource) {
				((MPQuadaRixLocationSource) source).loadAsync(null);
			}
		}
	}

	/**
	 * Drops the locations and sources of the given venues.
	 */
	public void removeVenueLocations(List<String> venueIds) {
		if (venueIds == null) {
			return;
		}
		for (String venueId : venueIds) {
			MPLocationSource source = sourcesById.remove(venueId);
			if (source instanceof MPQuadaRixLocationSource) {
				for (MPLocation location : source.getLocations()) {
					location.cleanup();
				}
				((MPQuadaRixLocationSource) source).terminate();
			}
		}
	}

	/**
	 * The key the sources fetch with; sources made before a key change are dropped by onApiKeyChanged.
	 */
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * After a key change the cached locations and the sources of the old key are dropped.
	 */
	public void onApiKeyChanged() {
		clearCaches();
		for (MPLocationSource source : sourcesById.values()) {
			source.terminate();
			sources.remove(source);
		}
		sourcesById.clear();
		if (defaultSource != null) {
			defaultSource.terminate();
			sources.remove(defaultSource);
		}
		defaultSource = null;
	}

	/**
	 * Rebuilds the request URLs of the sources (language, roles) by re-selecting their venue.
	 */
	public void updateUrls() {
		if (sources == null) {
			return;
		}
		for (MPLocationSource source : sources) {
			if (source instanceof MPQuadaRixLocationSource) {
				MPQuadaRixLocationSource quadaRixSource = (MPQuadaRixLocationSource) source;
				quadaRixSource.selectVenue(quadaRixSource.getVenue());
			}
		}
	}

	/**
	 * Clears the location and index caches and notifies all sources to clear their
	 * own caches.
	 */
	public final void clearCaches() {
		synchronized (storeLock) {
			locationsById.clear();
			locationIdByIndex.clear();
		}

		// Sources clear their own caches after the store tables are emptied.
		indexNames.clear();
		venueIndexNames.clear();
		for (MPLocationSource source : sources) {
			source.clearCache();
		}
	}

	/**
	 * @param cell
	 * 		grid cell
	 * @param floorIndex
	 * 		desired floor
	 * @param joinedPolygons
	 * 		not used here
	 * @return a list of all locations in the given cell on the given floor.
	 *
	 */
	public List<MPLocation> getLocationsInCell(final Cell cell, final int floorIndex, final boolean joinedPolygons) {

		// Keying by location ID makes each location appear only once.
		final HashMap<String, MPLocation> result = new HashMap<>();
		synchronized (cellLock) {
			final Map<MPLocation, Integer> collectionLocations = cellLocations.get(cell);
			if (collectionLocations != null) {
				for(MPLocation location : collectionLocations.keySet()) {
					if(location.getFloorIndex() != floorIndex) {
						continue;
					}
					result.put(location.getLocationId(), location);
				}
			}
		}
		// A fresh mutable list is returned, which getFilteredLocationsInCell relies on for
		// retainAll.
		return new ArrayList<>(result.values());
	}

	/**
	 *
	 * @param cell
	 * 		grid cell
	 * @param floorIndex
	 * 		desired floor
	 * @param joinedPolygons
	 * 		not used here
	 * @param locationsList
	 * 		locations to filter
	 * @return the locations in the given cell on the given floor that are also in locationsList.
	 */
	public List<MPLocation> getFilteredLocationsInCell(final Cell cell, final int floorIndex, final boolean joinedPolygons, List<MPLocation> locationsList) {

		final List<MPLocation> result = getLocationsInCell(cell, floorIndex, joinedPolygons);

		result.retainAll(locationsList);
		return result;
	}

	/**
	 * @param mapExtend
	 * 		The mapExtend
	 * @return the cells of the venues within the bounds, plus loaded cells intersecting them
     */
	public List<Cell> getCellsInBounds(MPMapExtend mapExtend) {

		final ArrayList<Cell> result = new ArrayList<>(4);
		MPLatLngBounds mapBounds = mapExtend.toLatLngBounds();
		// Get cells that contains the venues.

        for (MPVenue venue : venues) {
            MPMultiPolygonGeometry polyGeometry = venue.getGeometry();
            if (polyGeometry == null) {
                continue;
            }
            for (double[][][] coords : polyGeometry.getCoordinates()) {
				final MPPolygonGeometry polygon = new MPPolygonGeometry(coords);
				// Only the part of the venue bounds inside the viewport is used. Cells are not
				// deduplicated, so a cell can appear more than once in the result.
				List<Cell> cellsToAdd = Grid.getCells(mapBounds.intersection(polygon.getLatLngBounds()));
				result.addAll(cellsToAdd);
            }
        }

		// Add the loaded cells that intersect the bounds.
		synchronized (cellLock) {
			for (Cell c : loadedCells) {
				if(c.intersects(mapBounds)){
					result.add(c);
				}
			}
		}
		return result;
	}

	/**
	 * Adds the location to cellLocations; its cells also go to loadedCells
	 * unless the location belongs to a known venue.
	 * @param loc location to add
	 */
	public void addLocation(MPLocation loc){

		// A location of a known venue goes only into cellLocations. Other locations also mark
		// their cells as loaded, so getCellsInBounds still finds them.
		if (hasVenue(loc.getVenue())) {
			putLocationInCells(loc);

		}else {


			addLocationToCells(loc);
		}

	}

	/**
	 * Puts the location with its floor index into the cell's map in cellLocations.
	 * @param cell
	 * @param location
     */
	private void putCellLocation(Cell cell, MPLocation location) {

		synchronized (cellLock) {
			Map<MPLocation, Integer> cellInfo = cellLocations.get(cell);
			if (cellInfo == null) {
				HashMap<MPLocation, Integer> locationMapInfo = new HashMap<>(1);
				locationMapInfo.put(location, location.getFloorIndex());
				cellLocations.put(cell, locationMapInfo);
			}
			else {
				cellInfo.put(location, location.getFloorIndex());
			}
		}
	}

	/**
	 * @param venues
	 * IDs of the sources from which locations are fetched
     */
	public void setSourceIds(List<String> venues) {

		//Remove the default source when sourceIds are set.
		if(sources.contains(defaultSource)){
			sources.remove(defaultSource);
			defaultSource.removeLocationsObserver(internalObserver);
			defaultSource.removeLocationsObserver(locationsObserver);
			internalObserver.onLocationsDeleted(defaultSource.getLocations(), defaultSource);
			if(locationsObserver!=null){
				locationsObserver.onLocationsDeleted(defaultSource.getLocations(), defaultSource);
			}
		}


		for (String sourceId : venues){

			if(!sourcesById.containsKey(sourceId)){

				MPQuadaRixLocationSource source = new MPQuadaRixLocationSource(
						new WeakReference<Context>(QuadaRix.getInternal().getApplicationContext()),
						sourceId);

				source.addLocationsObserver(internalObserver);
				if(locationsObserver!=null){
					source.addLocationsObserver(locationsObserver);
				}
				sourcesById.put(sourceId, source);
				sources.add(source);
				// A new source is loaded at once; an already known ID is only reloaded.
				source.loadAsync(null);
			}
			else {
				MPQuadaRixLocationSource quadaRixLocationSource = ((MPQuadaRixLocationSource) sourcesById.get(sourceId));
				if(quadaRixLocationSource != null){
					quadaRixLocationSource.loadAsync(null);
				}
			}
		}
	}

	/**
	 * This adapter presents the whole store to the native service as one location source.
	 */
	public static class StoreLocationSource implements MILocationSource {
		private LocationStore store;

		public StoreLocationSource(LocationStore store) {
			this.store = store;
        }

		public void detach() {
			this.store = null;
		}

        @Override
        public int sourceId() {
            // The adapter is the only source registered with the native service, so its ID is
            // fixed.
            return 0;
		}

		@Override
        public MILocationSourceStatus status() {
			// Every store status other than the three named ones maps to UNAVAILABLE.
			switch (store.getStatus()) {
				case AVAILABLE:      return MILocationSourceStatus.AVAILABLE;
				case INITIALISING:   return MILocationSourceStatus.INITIALISING;
				case NOT_INITIALIZED:return MILocationSourceStatus.NOT_INITIALIZED;
				default:
					return MILocationSourceStatus.UNAVAILABLE;
			}
		}

		@Override
        public void addLocationsObserver(MILocationsObserver observer) {
			if(observer!=null) {
            	store.getObservers().add(observer);
			}
        }

		@Override
        public void removeLocationsObserver(MILocationsObserver observer) {
			if(observer!=null) {
            	store.getObservers().remove(observer);
			}
        }


		@Override
        public ArrayList getLocations() {
			if(store == null)
				return new ArrayList<>(0);
			// Before QuadaRix is initialised, this returns an empty list and records that
			// initialisation is pending.
			if (!QuadaRix.isInitialized()) {
				store.pendingInit = true;
				return new ArrayList<>(512);
			}
			store.pendingInit = false;

			// A first pass sizes the result; 512 is used when all sources are empty.
			int sz = 0;
			for (MPLocationSource source : store.getSources())
				sz += source.getLocations().size();
			ArrayList storeLocations = new ArrayList<>(sz > 0 ? sz : 512);
			for (MPLocationSource source : store.getSources()) {
			    final List<MPLocation> sourceLocations;
			    sourceLocations = source.getLocations();
				// Locations are stored first, so each one is indexed and has its priority before
				// conversion.
				store.storeLocations(sourceLocations, source);

				for (MPLocation location : sourceLocations) {
					storeLocations.add(location.createMILocation(store));
                }
			}
            return storeLocations;
        }

	}

	/**
	 * This observer receives source events, updates the store on a posted task, and forwards the
	 * changes to the native observers.
	 */
	public static class StoreLocationsObserver implements MPLocationsObserver {
		private LocationStore store;

		public StoreLocationsObserver(LocationStore store) {
			this.store = store;
        }
        
		public void detach() {
			this.store = null;
        }
        
		private void handleDeleted(List<MPLocation> locations, MPLocationSource source) {
        	
            final ArrayList<MPLocation> localRemove = new ArrayList<>(locations);
			// store is read once, since detach can set it to null at any time.
			final LocationStore store_ = store;
			if (store_ == null)
				return;

			// Cells are cleared while each location's bounds are still at hand, before its lookup
			// entries go.
			for (MPLocation location : localRemove) {
				store_.removeLocationFromCells(location);
			}

			store_.removeLocations(localRemove, source);


			// These priorities are the IDs the native observers know the locations by.
			final ArrayList<Integer> deletedPriorities = new ArrayList<>(localRemove.size());
        	for (MPLocation l : localRemove) {
        		deletedPriorities.add(l.getPriority());
        	}

			MPThreadManager.runOnLocationServiceThread(() -> notifyDeleted(store_, deletedPriorities));
        }
        
		@Override
		public void onLocationsDeleted(final List<MPLocation> locations, final MPLocationSource source) {
			if (locations == null || store == null || store.isTerminated()) {
				return;
			}
			MPThreadManager.post(() -> handleDeleted(locations, source));
        }
		@Override
		public void onLocationsUpdated(final List<MPLocation> locations, final MPLocationSource source) {
			LocationStore store_;
			// Unlike deletion, a null store still posts here, and handleUpdated then returns.
			if (locations == null || ((store_ = store) != null && store_.isTerminated())) {
				return;
			}
			MPThreadManager.post(() -> handleUpdated(locations, source));
		}

		private void handleUpdated(final List<MPLocation> locations, final MPLocationSource source) {

        	final ArrayList<MPLocation> localUpdate = new ArrayList<>(locations);

			final LocationStore store_ = store;
			if (store_ == null)
				return;

			for (MPLocation location : locations) {
				store_.addLocation(location);
			}

			store_.storeLocations(localUpdate, source);

        	final ArrayList updated = new ArrayList<>(localUpdate.size());
        	for (MPLocation location : localUpdate) {
        		updated.add(location.createMILocation(store_));
        	}
			MPThreadManager.runOnLocationServiceThread(() -> notifyUpdated(store_, updated));
        }
        
		@Override
		public void onStatusChanged(MPLocationSourceStatus status, final MPLocationSource source) {
			final LocationStore store_ = store;
			if (store_ == null)
				return;
			// The reported status is ignored, and the aggregate is recomputed from all sources.
			MPThreadManager.runOnLocationServiceThread(() -> syncStatus(store_));
        }
        
		private static void notifyDeleted(LocationStore store, ArrayList<Integer> deleted) {
			// Observers are iterated under serviceLock, the lock that also guards the native
			// service.
			synchronized (LocationStore.serviceLock) {
                for (MILocationsObserver observer : store.getObservers()) {
                    observer.onLocationsDeleted(deleted, store.getLocationSource());
                }
            }
		}
		private static void notifyUpdated(LocationStore store, ArrayList updated) {
			synchronized (LocationStore.serviceLock) {
                for (MILocationsObserver observer : store.getObservers()) {
                    observer.onLocationsUpdated(updated, store.getLocationSource());
                }
            }
		}
		private static void syncStatus(LocationStore store) {
			final MPLocationSourceStatus aggregateStatus = store.computeStatus();
			// Status is written only when it changes.
			if (aggregateStatus != store.getStatus()) {
				store.setStatus(aggregateStatus);
            }
        }
    }

	public void setLocationsObserver(MPLocationsObserver observer) {
		this.locationsObserver = observer;
	}
}
