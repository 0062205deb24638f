/*
 * Wraps one target object and forwards two callbacks to it: a finished download asks for a size
 * sync with the target as size listener, and each live data result goes to the target as a network
 * availability callback.
 */
package com.quadarix.core;

import com.quadarix.livedata.ActiveLiveDataModel;
import com.quadarix.livedata.OnActiveLiveDataResultListener;

/**
 * Adapts internal cache callbacks and active live data notifications.
 */
public final class CacheListenerAdapter implements DownloadTask.FinishedCallback, OnActiveLiveDataResultListener
{

    /**
     * The target must implement whichever interface the invoked callback casts it to, or that call
     * throws ClassCastException.
     */
    public final Object target;

    public CacheListenerAdapter(Object target)
    {
        this.target = target;
    }

    @Override
    public void run()
    {
        MPDataSetCacheManager.requestSyncSizes((MPDataSetCacheManagerSizeListener) target);
    }

    @Override
    public void onDataReceived(ActiveLiveDataModel activeData)
    {
        ((LiveDataController.NetworkAvailabilityCallback) target).handleLiveDataModel(activeData);
    }
}
