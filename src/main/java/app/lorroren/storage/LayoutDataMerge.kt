package app.lorroren.storage

import app.localstorage.StorageMergeContext

object LayoutDataMerge : (StorageMergeContext, Map<Int, String>, Map<Int, String>) -> Map<Int, String> {
    /**
     * The old map is dropped. newImpl wins even when it is empty.
     */
    override fun invoke(context: StorageMergeContext, oldImpl: Map<Int, String>, newImpl: Map<Int, String>): Map<Int, String> {
        return newImpl
    }
}
