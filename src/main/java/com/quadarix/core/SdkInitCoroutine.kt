/*
 * Saves the SDK version and version code to SdkSettings, then registers the instance's data set
 * sync listener with the shared MPDataSetCacheManager.
 */
package com.quadarix.core

import android.content.Context

internal fun Context.initSdkSettings(quadaRixInternal: QuadaRixInternal) {
    // Until QuadaRix is initialized, nothing is saved or registered.
    if (!QuadaRix.isInitialized()) return

    SdkSettings.saveSdkVersion(this, MPSDKVersion.getSDKVersion(), MPSDKVersion.getSDKVersionCode())

    val mPDataSetCacheManager: MPDataSetCacheManager = MPDataSetCacheManager.getInstance()
    mPDataSetCacheManager.addMPDataSetCacheSyncListener(quadaRixInternal.dataSetCacheSyncListener)
}
