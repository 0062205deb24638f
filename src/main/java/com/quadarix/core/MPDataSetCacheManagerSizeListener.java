package com.quadarix.core;

/** Hears the sizes of data set caches as they are computed. */
public interface MPDataSetCacheManagerSizeListener {
    void onGettingSyncSizesWillStart();
    void onDataSetCacheSizeReady(MPDataSetCache dataSet);
    void onDataSetCacheItemSizeReady(MPDataSetCacheItem item);
    void onGettingSyncSizesDone();
}
