/*
 * Keeps a process-wide registry of data set caches keyed by solution id, restored from and written
 * back to a stored list named "datasets". initialize must run before getInstance, and the first
 * getInstance creates the singleton and loads the stored list. A sync runs as a chain: startSync
 * checks connectivity and the gateway and downloads the data set description. On success a
 * DataSetDownloadTask runs for the cache item; one of its callbacks marks the item and the other
 * starts runItemSync, which downloads tiles when present and reports completion. Cache and sync
 * listeners receive integer status codes along the way, and sync sizes reuse the description
 * download without the later stages.
 */
package com.quadarix.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.core.errors.MIError;
import com.quadarix.log.enums.Event;
import com.quadarix.log.enums.LogDomain;
import com.quadarix.log.model.LogEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles multiple {@link MPDataSetCache}s.
 */
public final class MPDataSetCacheManager {
    private static final String TAG = MPDataSetCacheManager.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call after initialize.
     */
    private static MPDataSetCacheManager instance;

    private final List<MPDataSetCacheSyncListener> syncListeners = new ArrayList<>();
    private final List<MPDataSetCacheListener> cacheListeners    = new ArrayList<>();

    /**
     * Static, so the map outlives any instance; reloadFromPersistenceFile empties and refills it.
     */
    private static final HashMap<String, MPDataSetCache> dataSets = new HashMap<>();
    private static boolean initialized = false;

    private MPDataSetCacheManager() {
        LanguageManager.getInstance();
        loadFromPersistence();
    }

    public static void requestSyncSizes( MPDataSetCacheManagerSizeListener listener ) {
        // Reports done at once, without starting any size work.
        notifySyncSizesDone(listener);
    }

    /**
     * Returns the single shared instance of {@link MPDataSetCacheManager}. If the class has not
     * been initialized yet through {@link MPDataSetCacheManager#initialize(Context)}
     * this method will throw a runtime exception.
     *
     * @return The single shared instance of {@link MPDataSetCacheManager}.
     */
    public static MPDataSetCacheManager getInstance() {
        if (!initialized) {
            StringBuilder message = new StringBuilder("MPDataSetCacheManager must be initialized before calling getInstance()");
            throw new IllegalStateException(message.toString());
        }

        // The first call constructs the manager, which loads the stored data sets into the map.
        return (instance == null) ? instance = new MPDataSetCacheManager() : instance;
    }

    /**
     * Initializes the {@link MPDataSetCacheManager}.
     * @param context The context to be used.
     */
    public static void initialize(@NonNull Context context) {
        // The context is stored before the flag is set, so stored data can be read as soon as
        // getInstance is allowed.
        AppContextInitializer.setContext(context);
        initialized = true;
    }

    /**
     * Define whether the {@link MPDataSetCacheManager} has been initialized.
     * @return True if the {@link MPDataSetCacheManager} has been initialized.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Adds a data set cache for the specified solution id.
     * If a data set cache for the solution id already exists, the existing object is returned.
     * @param solutionId The id of the QuadaRix solution to use for the data set cache.
     * @param cachingScope {@link MPDataSetCacheScope}
     * @return The {@link MPDataSetCache}.
     */
    @NonNull
    public MPDataSetCache addDataSetWithCachingScope( @NonNull String solutionId, @NonNull MPDataSetCacheScope cachingScope) {
       return addDataSetWithCachingScope(solutionId, null, cachingScope);
    }

    public void addMPDataSetCacheListener( @NonNull MPDataSetCacheListener listener ) {
        // A listener already present by equals is not added again, so it is notified once per
        // event.
        if (cacheListeners.contains(listener)) return;
        cacheListeners.add( listener );
    }

    public void addMPDataSetCacheSyncListener( @NonNull MPDataSetCacheSyncListener listener ) {
        if (syncListeners.contains(listener)) return;
        syncListeners.add( listener );
    }

    @Nullable
    public MPDataSetCache getDataSetByID( @Nullable String dataSetId ){
        // Returns null for an unknown id, including null.
        return dataSets.get( dataSetId );
    }

    public List<MPDataSetCache> getManagedDataSets(){
        // Builds a new list of the map's values; the order follows HashMap iteration, not
        // insertion.
        List<MPDataSetCache> keys = new ArrayList<>();

        for (Map.Entry<String, MPDataSetCache> entry: dataSets.entrySet()) {
            keys.add(entry.getValue());
        }

        return keys;
    }

    /**
     * Calculate sync sizes for list of MPDataSetCache to be able to calculate
     * offline variants for the Datasets, without actually having to sync them.
     * The {@link MPDataSetCacheManagerSizeListener} will be notified of the size of each item as it becomes ready.
     * @param dataSetCaches List of dataSetCaches to be analysed
     * @param listener Size listener to be notified on changes
     */
    public void getSyncSizesForDataSetCaches(@NonNull  List<MPDataSetCache> dataSetCaches, MPDataSetCacheManagerSizeListener listener  ) {
        // All tasks are created and given a size listener before any download starts; each task
        // also carries the data set's own listener, which loads its resource collection.
        listener.onGettingSyncSizesWillStart();
        List<LocalFileDownloadTask> tasks = new ArrayList<>();
        for (MPDataSetCache item : dataSetCaches) {
            DownloadTask task = item.createSyncTask();
            // The per-data-set size callbacks fire only for tasks that report finished.
            task.addListener(status -> onSyncSizeTaskFinished(listener, item, status));
            tasks.add((LocalFileDownloadTask) task);
        }

        for (LocalFileDownloadTask task: tasks) {
            task.download(null, new CacheListenerAdapter(listener));
        }
    }

    public void reloadFromPersistenceFile(){
        // Clearing and then reloading under the instance lock drops any data set that was added
        // but not yet saved.
        synchronized (this) {
            dataSets.clear();
            loadFromPersistence();
        }
    }

    public void removeDataSetCache(@NonNull MPDataSetCache dataSetCache) {
        // In order: drop it from the map, log its scope, rewrite the stored list without it,
        // delete its directory, then notify cache listeners with status 1.
        dataSets.remove(dataSetCache.getSolutionId());
        LogEvent event = LogEvent.create(LogDomain.DatasetManager, Event.DatasetRemoved).addParameter("sync_scope", getScopeName(dataSetCache));
        Logger.getInstance().log(event);
        removeFromPersistence(dataSetCache);
        AppContextInitializer.deleteDirectory(dataSetCache.getDataSetId());

        notifyStatus(dataSetCache, 1);
    }

    public void removeListeners() { this.cacheListeners.clear(); this.syncListeners.clear(); }

    public void removeMPDataSetCacheListener( @NonNull MPDataSetCacheListener listener ) {
        this.cacheListeners.remove( listener );
    }

    public void removeMPDataSetCacheSyncListener( @NonNull MPDataSetCacheSyncListener listener ) {
        this.syncListeners.remove( listener );
    }

    /**
     * The parameter hides the static map; only the given list is synced, and each data set is
     * started on its own.
     */
    public void synchronizeDataSets(@NonNull List<MPDataSetCache> dataSets){
        Iterator<MPDataSetCache> it = dataSets.iterator();

        while (it.hasNext()) {
            MPDataSetCache dataSet = it.next();

            startSync(dataSet);
        }
    }

    /**
     * Add a DataSetCache with {@link MPDataSetCacheScope}. If you have a dataSet with the same id it returns the managed dataSet.
     *
     * @param dataSetId      - {@link String}
     * @param venueId        - {@link List<String>}
     * @param cachingScope   - {@link MPDataSetCacheScope}
     * @return The {@link MPDataSetCache}.
     */
    @NonNull
    public MPDataSetCache addDataSetWithCachingScope( @NonNull String dataSetId, @Nullable List<String> venueId, @NonNull MPDataSetCacheScope cachingScope ){
        // An existing entry is returned unchanged, even when the venues or scope passed in differ.
        MPDataSetCache dataSetCache = dataSets.get(dataSetId);

        if (dataSetCache != null) {
            return dataSetCache;
        }

        LogEvent event = LogEvent.create(LogDomain.DatasetManager, Event.DatasetAdded).addParameter("sync_scope", getScopeName(cachingScope));
        Logger.getInstance().log(event);
        // The new data set exists only in memory here; it is stored on the next save, for example
        // when its scope is set or its description loads.
        dataSetCache = new MPDataSetCache(dataSetId, venueId, cachingScope);

        dataSets.put(dataSetId, dataSetCache);

        // Cache listeners get status 0 for an added data set.
        notifyStatus(dataSetCache, 0);

        return dataSetCache;
    }

    public void synchronizeDataSets(){
        synchronizeDataSets(getManagedDataSets());
    }

    public void saveDataSets(){
        persistDataSets();
    }

    private void onSyncStarted(MPDataSetCache dataSetCache, MPDataSetCacheItem cacheItem) {
        runItemSync(dataSetCache, cacheItem);
    }

    private void startSync(MPDataSetCache dataSet) {
        MPDataSetCache activeDataSet = dataSet;

        // When offline, sync listeners get status 3 and nothing else runs.
        if (QuadaRix.isOnline()){

            // Without a gateway, the sync waits for it to resolve; if resolution fails, this data
            // set is not synced and no status is reported.
            if (UrlClient.getGateway() == null) {
                // Once the gateway resolves, the sync is started again for this data set only.
                UrlClient.resolveGateway(activeDataSet.getDataSetId(), error -> {
                    if (error == null && UrlClient.getGateway() != null) {
                        startSync(activeDataSet);
                    }
                });
            } else {
                // Sync status 1 is reported before the description download begins.
                notifySyncStatus(activeDataSet, 1);

                LocalFileDownloadTask getResources = activeDataSet.createSyncTask();
                MPDataSetCacheItem cacheItem = dataSet.getCacheItem();

                // This listener is added alongside the one createSyncTask installs, which loads
                // the resource collection and sets hasError.
                getResources.addListener(taskStatus -> {
                    onScopeTaskFinished(activeDataSet, cacheItem, taskStatus);
                });

                // The completion callback restarts the whole sync when the description could not
                // be read, so a read failure is retried for as long as startSync finds the app
                // online.
                getResources.download(null, ()-> {
                    syncIfEnabled(activeDataSet);
                });
            }
        }else {
            notifySyncStatus(activeDataSet, 3);
        }
    }

    // Notify listeners about what has happened.
    private void notifyStatus(@NonNull MPDataSetCache dataSetCache, int status) {
        Iterator<MPDataSetCacheListener> it=cacheListeners.iterator();
        while( it.hasNext() ) {
            MPDataSetCacheListener listener = it.next();
            listener.onDataSetStatusChanged(dataSetCache ,status);
        }
    }

    private void notifySyncStatus(@NonNull MPDataSetCache dataSetCache, int syncStatus) {
        Iterator<MPDataSetCacheSyncListener> it = syncListeners.iterator();
        while( it.hasNext() ) {
            MPDataSetCacheSyncListener listener = it.next();
            listener.onDataSetSyncStatusChanged(dataSetCache, syncStatus);
        }
    }

    private String getScopeName(@NonNull MPDataSetCache dataSetCache){
        MPDataSetCacheScope scope = dataSetCache.getScope();

        return getScopeName(scope);
    }

    private String getScopeName(MPDataSetCacheScope scope) {
        String name = "no_scope";
        // Any scope other than these three is logged as no_scope.
        switch (scope) {
            case FULL:
                name = "full";
                break;
            case DETAILED:
                name = "detailed";
                break;
            case BASIC:
                name = "basic";
                break;
            default:
                break;
        }

        return name;
    }

    private void persistDataSets(){
        // Writes the whole managed list under the same name that loadDataSetList and
        // removeFromPersistence read.
        AppContextInitializer.writeObject("datasets", null, getManagedDataSets());
    }

    private void onSyncError(MIError error) {
        // Restarts a sync for every managed data set.
        synchronizeDataSets();
    }

    // Retries the sync when the data set could not be read
    private void syncIfEnabled(MPDataSetCache dataSet){
        if (dataSet.hasError()) {
            startSync(dataSet);
        }
    }

    private void onScopeTaskFinished(MPDataSetCache dataSetCache, MPDataSetCacheItem cacheItem, TaskStatus taskStatus) {
        onScopingDone(taskStatus, dataSetCache, cacheItem);
    }

    private void onScopingDone(@NonNull TaskStatus status, MPDataSetCache dataSetCache, MPDataSetCacheItem cacheItem) {
        // Only a finished description download moves on; any other status is logged, and listeners
        // get no further sync status.
        if (status.isFinished()) {
            MPDebugLog.LogI(TAG, "Scoping task done");
            LogEvent event = LogEvent.create(LogDomain.DatasetManager, Event.DatasetSynchronized).addParameter("sync_scope", getScopeName(dataSetCache));
            Logger.getInstance().log(event);
            // One callback marks the item with status 2; the other starts runItemSync.
            new DataSetDownloadTask(cacheItem).download(
                    ()->{markItemSynced(cacheItem);},
                    ()->{onSyncStarted(dataSetCache,cacheItem);}
            );
        } else {
            MPDebugLog.LogE(TAG, "Scoping task failed with status: " + status);
        }
    }

    private static void markItemSynced(MPDataSetCacheItem item){
        item.setStatus(2);
    }

    private void runItemSync(MPDataSetCache dataSetCache, MPDataSetCacheItem cacheItem) {
        // Status 3 and the current time in milliseconds are saved before tiles download, so the
        // stored record shows when this run started.
        cacheItem.setStatus(3);
        cacheItem.setTimestamp(System.currentTimeMillis());
        persistDataSets();

        // Tiles download only when the scope includes them and the collection lists tile URLs;
        // otherwise sync status 2 is reported at once.
        if (dataSetCache.hasTileContent() && !dataSetCache.getTilePaths().isEmpty()) {
            TileDownloadTask tileDownloadTask = new TileDownloadTask(dataSetCache);

            tileDownloadTask.addListener(status ->
                onTilesDownloaded(dataSetCache, status)
            );

            tileDownloadTask.execute(null, null);
        } else {
            notifySyncStatus(dataSetCache, 2);
        }

        // This runs right after the tile task is started, not after it finishes, and clears files
        // for the data set's current scope.
        cacheItem.clearCacheForScope(dataSetCache.getScope());
    }

    private void onTilesDownloaded(MPDataSetCache dataSetCache, TaskStatus taskStatus) {
        // Status 2 is reported whatever the task status is.
        notifySyncStatus(dataSetCache, 2);
    }

    private static void onSyncSizeTaskFinished(MPDataSetCacheManagerSizeListener listener, MPDataSetCache dataSet, TaskStatus taskStatus) {
        if (taskStatus.isFinished()) {
            listener.onDataSetCacheSizeReady(dataSet);
            listener.onDataSetCacheItemSizeReady(dataSet.getCacheItem());
        }
    }

    private static void notifySyncSizesDone( MPDataSetCacheManagerSizeListener listener ) {
        listener.onGettingSyncSizesDone();
    }

    private void removeFromPersistence(@NonNull MPDataSetCache dataSetCache) {
        // Works on a fresh read of the stored list, not on the in-memory map; if nothing is
        // stored, nothing is written.
        List<MPDataSetCache> persisted = loadDataSetList();

        if (persisted == null) return;

        //Remove the persisted items for the MPDataSetCache
        synchronized (this) {
            MPDataSetCache itemToRemove = null;

            // Every entry is compared, so the last one with a matching solution id is the one
            // removed.
            for (MPDataSetCache item : persisted) {
                if (item.getSolutionId().equals(dataSetCache.getSolutionId())) {
                    itemToRemove = item;
                }
            }

            if (itemToRemove != null) {
                persisted.remove(itemToRemove);
            }
        }

        AppContextInitializer.writeObject("datasets", null, persisted);
    }

    private void loadFromPersistence() {
        // If nothing is stored, the map is left as it is; a stored entry overwrites any entry with
        // the same id, including an earlier one in the list.
        List<MPDataSetCache> persistedDataSets = loadDataSetList();

        if (persistedDataSets != null) {
            for (MPDataSetCache dataSet: persistedDataSets) {
                dataSets.put(dataSet.getDataSetId(), dataSet);
            }
        }
    }

    private List<MPDataSetCache> loadDataSetList(){
        return AppContextInitializer.readList("datasets", null, MPDataSetCache.class);
    }
}
