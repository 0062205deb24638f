/*
 * Tracks the sync state of one data set: its scope, resource collection, last sync time, status
 * code and estimated size. Once a collection is set, getSyncItems turns each included resource
 * group's URLs into download requests that write into the cache directory, in a subfolder per
 * group type where one is named. Sizes come two ways: getSyncSize estimates from the collection
 * filtered by scope, while getCacheSize walks the files actually on disk. If updateScope receives
 * a scope with a lower ordinal, clearCacheForScope deletes tiles and, for BASIC, external images.
 */
package com.quadarix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MPDataSetCacheItem {

    @SerializedName("id")
    private final String dataSetId;

    @SerializedName("fileCache")
    private final FileCache fileCache;

    @SerializedName("scope")
    private MPDataSetCacheScope scope;

    // Cache data
    @SerializedName("urlResourceCollection")
    private UrlResourceGroup urlResourceCollection;

    @SerializedName("cachedTimestamp")
    private long timestamp;

    @SerializedName("syncSize")
    private long syncSize;

    /**
     * Starts at 0. The manager sets it to 3 when a sync run begins and to 2 from a download task
     * callback.
     */
    @SerializedName("status")
    private int status = 0;

    public MPDataSetCacheItem(String dataSetId, FileCache fileCache, MPDataSetCacheScope scope) {
        this.dataSetId = dataSetId;
        this.fileCache = fileCache;
        this.scope = scope;
    }

    @NonNull
    public List<UrlRequest> getSyncItems(){
        // A collection must be set first, because it is iterated without a null check; groups
        // whose type the scope excludes add no requests.
        List<UrlRequest> syncItems = new ArrayList<>();

        for (UrlResourceGroup2 urlResourceGroup: urlResourceCollection.getResources()) {
            if (scope.typeIsIncluded(urlResourceGroup.getType())) {
                String typeFolderName = urlResourceGroup.getType().getFolderName();
                String rootDir;

                // Group types without a folder name are stored directly in the cache directory;
                // all others go to directory/folder/file.
                if (typeFolderName != null) {
                    rootDir = fileCache.getDirectory() + File.separator + typeFolderName;
                } else {
                    rootDir = fileCache.getDirectory();
                }

                for (String url: urlResourceGroup.getUrls()) {
                    // Each file name is derived from its URL, the same way MPDataSetCache builds
                    // tile paths.
                    String fileName = FileCache.getCacheFileName(url);
                    UrlRequest syncitem = new UrlRequest.UrlRequestBuilder(url).setCacheFileByName(fileName, rootDir).build();
                    syncItems.add(syncitem);
                }
            }
        }

        return syncItems;
    }

    public void updateScope(@NonNull MPDataSetCacheScope scope) {
        // Files are cleared only when the new ordinal is lower, and the clearing uses the new
        // scope; any other change just stores the scope.
        if (scope.ordinal() < this.scope.ordinal()) {
           clearCacheForScope(scope);
        }

        this.scope = scope;
    }

    /**
     * Use {@link MPDataSetCacheItem#getCacheSize()} instead.
     * @param context
     * @return
     */
    @Deprecated(since = "4.1.0")
    public long getCacheSize(@NonNull Context context){
        // The context is ignored.
        return getCacheSize();
    }

    @NonNull
    public String getId(){
        return dataSetId;
    }

    public long getSyncSize(){
        // With a collection, the sizes of included groups are summed; without one, the stored
        // syncSize is returned. Example: included groups of 100 and 40 plus an excluded one of 60
        // give 140 here, while syncSize holds the unfiltered 200.
        if (urlResourceCollection != null) {
            long size = 0;

            for (UrlResourceGroup2 urlResourceGroup: urlResourceCollection.getResources()) {
                if (scope.typeIsIncluded(urlResourceGroup.getType())) {
                    size += urlResourceGroup.getEstimatedSize();
                }
            }

            return size;
        } else {
            return syncSize;
        }
    }

    public long getTimestamp(){
        return timestamp;
    }

    public long getCacheSize(){
        long size = 0;

        if (fileCache != null) {
            // The cache directory is resolved to a File; a path that is neither a directory nor a
            // file gives 0.
            File item = AppContextInitializer.getFile(fileCache.getDirectory());

            if (item.isDirectory()) {
                // Files add their length, and subfolders are summed recursively by
                // calculateFileSize.
                for (File file: item.listFiles()) {
                    if (file.isFile()) {
                        size += file.length();
                    } else {
                        size += calculateFileSize(file);
                    }
                }
            } else if (item.isFile()) {
                size = item.length();
            } else {
                size = 0;
            }
        }

        return size;
    }

    /**
     * Walks one entry the same way getCacheSize walks the root: a file gives its length, a
     * directory the sum of its contents, anything else 0.
     */
    private long calculateFileSize (File item) {
        long size = 0;

        if (item.isDirectory()) {
            for (File file: item.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else {
                    size += calculateFileSize(file);
                }
            }
        } else if (item.isFile()) {
            size = item.length();
        } else {
            size = 0;
        }

        return size;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public void setUrlResourceCollection(@NonNull UrlResourceGroup urlResourceCollection) {
        this.urlResourceCollection = urlResourceCollection;
        // syncSize stores the total estimate over all groups, not filtered by scope; getSyncSize
        // falls back to it when no collection is held.
        this.syncSize = urlResourceCollection.getTotalEstimatedSize();
    }

    public void clearCacheForScope(MPDataSetCacheScope scope) {
        String imagesFolder;
        String tiles;
        String itemPath;
        String imageFileName;

        // Only DETAILED and BASIC delete anything; paths are built from the data set id and the
        // folder names.
        switch (scope) {
            case DETAILED:
                tiles = this.getId() + File.separator + MPUrlResourceGroupType.TYPE_TILES.getFolderName();
                AppContextInitializer.deleteDirectory(tiles);
                break;
            case BASIC:
                // BASIC needs the collection to find external images. Each one is deleted from the
                // images folder by its URL-derived name, and then the tiles folder is removed as
                // for DETAILED.
                UrlResourceGroup2 extImagesGroup = urlResourceCollection.findResourceByType(MPUrlResourceGroupType.TYPE_EXT_IMAGES);
                imagesFolder = MPUrlResourceGroupType.TYPE_IMAGES.getFolderName();

                if (extImagesGroup != null) {
                    for (String extImageUrl : extImagesGroup.getUrls()) {
                        imageFileName   = FileCache.getCacheFileName(extImageUrl);
                        itemPath        = this.getId() + File.separator + imagesFolder + File.separator + imageFileName;
                        AppContextInitializer.deleteFile(itemPath, null);
                    }
                }

                tiles = this.getId() + File.separator + MPUrlResourceGroupType.TYPE_TILES.getFolderName();
                AppContextInitializer.deleteDirectory(tiles);
                break;
        }
    }
}
