package com.quadarix.core;

/** Hears the status of data set caches. */
public interface MPDataSetCacheListener {
    void onDataSetStatusChanged(MPDataSetCache dataSetCache, int status);
}
