/*
 * Describes one solution's offline cache: its id, requested venues, file location, caching scope
 * and, once synced, the resource URLs to download. createSyncTask downloads the data set
 * description into the cache folder. When that task reports FINISHED, the file is read back into
 * urlResourceCollection, the requested URLs are added, the collection is passed to the cache item,
 * and all data sets are saved through the manager singleton. Tile paths and tile checks depend on
 * that collection, so they return empty or false until it is loaded. Fields carry Gson names so
 * the object can be stored in, and restored from, the persisted list.
 */
package com.quadarix.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MPDataSetCache {

    static final String TAG = MPDataSetCache.class.getSimpleName();

    @Nullable
    @SerializedName("urlResourceCollection")
    private UrlResourceGroup urlResourceCollection;

    @SerializedName("solutionId")
    private final String solutionId;

    @SerializedName("venueIds")
    private final Set<String> venueIds;

    @SerializedName("fileCache")
    private final FileCache fileCache;

    @SerializedName("scope")
    private MPDataSetCacheScope scope;

    @SerializedName("cacheItems")
    private final MPDataSetCacheItem cacheItem;

    /**
     * Set when the downloaded description cannot be read, and cleared on the next good read; the
     * manager restarts a sync while it is set.
     */
    private boolean hasError = false;

    public MPDataSetCache(String solutionId, List<String> venueIds, MPDataSetCacheScope cachingScope){
        fileCache           = new FileCache(solutionId);
        this.solutionId     = solutionId;
        // A LinkedHashSet drops duplicate venue ids but keeps their order, so [a, b, a] becomes
        // [a, b]; null stays null and is later returned as an empty list.
        this.venueIds       = venueIds != null ? new LinkedHashSet<>(venueIds) : null;
        this.scope          = cachingScope;

        // The cache item shares this FileCache instance and starts with the same scope, so both
        // work under one directory.
        cacheItem           = new MPDataSetCacheItem(solutionId, fileCache, scope);
    }

    @Nullable
    public UrlResourceGroup getUrlResourceCollection() {
        return urlResourceCollection;
    }

    @NonNull
    public List<String> getTilePaths() {
        List<String> cachedTiles = new ArrayList<>(1);

        // Returns an empty list unless a collection is loaded, the scope includes tiles and the
        // tile URL list is non-empty.
        if (urlResourceCollection != null && hasTileContent()) {
            UrlResourceGroup2 tileResourceGroup = urlResourceCollection.findResourceByType(MPUrlResourceGroupType.TYPE_TILES);

            if (tileResourceGroup != null) {
                // Each path is the cache directory, then the tile folder, then the cache file name
                // made from the URL.
                String tileRoot = fileCache.getDirectory() + File.separator+ tileResourceGroup.getType().getFolderName();

                for (String tilePath: tileResourceGroup.getUrls()) {
                    cachedTiles.add(tileRoot + File.separator + FileCache.getCacheFileName(tilePath));
                }
            }
        }

        return cachedTiles;
    }

    public boolean hasTileContent(){
        if (urlResourceCollection == null) {
            return false;
        }

        // Both conditions must hold: a scope without tiles returns false even if tile URLs were
        // downloaded.
        boolean hasTileContent = scope.hasTiles();
        UrlResourceGroup2 urlResourceGroup = urlResourceCollection.findResourceByType(MPUrlResourceGroupType.TYPE_TILES);

        if (hasTileContent && urlResourceGroup != null) {
            return !urlResourceGroup.getUrls().isEmpty();
        } else {
            return false;
        }
    }

    public boolean hasError(){
        return this.hasError;
    }

    public MPDataSetCacheItem getCacheItem(){
        return this.cacheItem;
    }

    @NonNull
    public String getDataSetId() {
        return solutionId;
    }

    @NonNull
    public FileCache getFileCache() {
        return fileCache;
    }

    @NonNull
    public MPDataSetCacheScope getScope() { return scope; }

    @NonNull
    public String getSolutionId(){
        return solutionId;
    }

    @NonNull
    public List<String> getVenueIds() { return venueIds != null ? new ArrayList<>(venueIds) : new ArrayList<>(); }

    /**
     * Use {@link MPDataSetCache#setScope(MPDataSetCacheScope)} instead
     * @param context
     * @param scope scope
     */
    @Deprecated(since = "4.1.0")
    public void setScope(@NonNull Context context, @NonNull MPDataSetCacheScope scope) {
        // The context is ignored; only the scope is applied.
        setScope(scope);
    }

    /**
     * Returns a task to handle the syncing of the data set
     * @return LocalFileDownloadTask
     */
    public LocalFileDownloadTask createSyncTask(){
        String datasetUrl = SyncUrls.datasetUrl(solutionId, venueIds, null);
        // The cache file name is derived from the dataset URL, which is built from the solution id
        // and venues.
        String cacheFileName = FileCache.getCacheFileName(datasetUrl);
        String cacheFileDir = fileCache.getDirectory();

        LocalFileDownloadTask getResources = new LocalFileDownloadTask(datasetUrl, cacheFileName, cacheFileDir);

        // The listener keeps the name and folder used for the download, so the finished file is
        // read from exactly where it was written.
        getResources.addListener(taskStatus -> {
            onStatusChanged(cacheFileName, cacheFileDir, taskStatus);
        });

        return getResources;
    }

    public void setScope(@NonNull MPDataSetCacheScope scope) {
        this.scope = scope;
        // The scope change goes to the cache item first, which may delete tiles or images, and
        // then the full list is saved. Saving needs the manager to be initialized, otherwise
        // getInstance throws IllegalStateException.
        cacheItem.updateScope(scope);

        MPDataSetCacheManager.getInstance().saveDataSets();
    }

    private void onStatusChanged(String cacheFileName, String cacheFileDir, TaskStatus status) {
        if (status == TaskStatus.FINISHED) {
            loadUrlResourceCollection(cacheFileName, cacheFileDir);
        }
    }

    private void loadUrlResourceCollection(String cacheFileName, String cacheFileDir) {
        // A failed read replaces any earlier collection with null, so tile checks report nothing
        // until a later sync succeeds.
        urlResourceCollection = AppContextInitializer.readObject(cacheFileName, cacheFileDir, UrlResourceGroup.class);

        if (urlResourceCollection == null) {
            MPDebugLog.LogE(TAG, "UrlResourceCollection is null");
            hasError = true;
            return;
        }

        hasError = false;
        List<String> allUrls = SyncUrls.allSyncUrls(solutionId, venueIds);
        // Passes every sync URL for this solution and its venues to the collection under the JSON
        // resource type.
        urlResourceCollection.addRequestedVenues(allUrls, MPUrlResourceGroupType.TYPE_JSON);
        this.cacheItem.setUrlResourceCollection(urlResourceCollection);

        // Saving here keeps the stored record in step with the new collection and with the sync
        // size the cache item derives from it.
        MPDataSetCacheManager.getInstance().saveDataSets();
    }
}
