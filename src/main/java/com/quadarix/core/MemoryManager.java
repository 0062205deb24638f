package com.quadarix.core;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Frees the SDK's in-memory image caches when the system runs low on memory.
 */
public class MemoryManager implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        clearMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        clearMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    /**
     * Frees memory at the given trim level: the image caches from TRIM_MEMORY_RUNNING_LOW (10) up.
     */
    public void clearMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && QuadaRix.isReady()) {
            QuadaRix.getImageProvider().clearCache();
        }
    }
}
