package com.quadarix.core

internal fun QuadaRixInternal.reloadPersistenceAfterDataSetChange(callback: () -> Unit) {
    AppContextInitializer.initialize("")

    // The reload runs on the calling thread. The callback runs later on the UI thread and is
    // skipped if QuadaRix is no longer initialized by then.
    val mPDataSetCacheManager: MPDataSetCacheManager = MPDataSetCacheManager.getInstance()
    mPDataSetCacheManager.reloadFromPersistenceFile()

    MPThreadManager.runOnUiThread {
        if (!QuadaRix.isInitialized()) {
            return@runOnUiThread
        }
        callback.invoke()
    }
}
