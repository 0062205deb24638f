/*
 * Passes only the deletions of each Differences to the upstream collector and drops any emission
 * whose deletion list is empty.
 */
package app.extensions

import kotlinx.coroutines.flow.FlowCollector

class DeletionsFlow<T>(val upstream: FlowCollector<List<T>>) : FlowCollector<Differences<T>> {
    override suspend fun emit(value: Differences<T>) {
        val deletions = value.deletions.let { if (it.isEmpty()) null else it }
        if (deletions != null) {
            upstream.emit(deletions)
        }
    }
}
