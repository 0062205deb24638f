/*
 * Starts a data sync once: only for state 2, and only when the cache's data set id matches the
 * current cache's and no sync has run yet.
 */
package com.quadarix.core

import com.quadarix.core.errors.MIError

internal fun QuadaRixInternal.dataSetSync(state: Int, mPDataSetCache: MPDataSetCache) {
    val quadaRixInternal = this

    if (state != 2 || quadaRixInternal.currentDataSetCache == null) {
        return
    }

    if (mPDataSetCache.getDataSetId() != quadaRixInternal.currentDataSetCache?.getDataSetId() || quadaRixInternal.contentSynchronized) {
        return
    }
    // The flag is set before syncData, so another matching state-2 call returns early.
    quadaRixInternal.contentSynchronized = true

    quadaRixInternal.loader.syncData { onDataSetSynced(quadaRixInternal, it) }

}

private fun onDataSetSynced(quadaRixInternal: QuadaRixInternal, error: MIError?) {
    quadaRixInternal.invokeOnQuadaRixReadyListeners(error, true)
}
