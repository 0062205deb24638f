package com.quadarix.core;

/** Hears the synchronisation status of data set caches. */
public interface MPDataSetCacheSyncListener {
    void onDataSetSyncStatusChanged(MPDataSetCache dataSetCache, int syncStatus);
}
