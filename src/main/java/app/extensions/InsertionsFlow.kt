/*
 * Passes only the insertions of each Differences to the upstream collector and drops any emission
 * whose insertion list is empty.
 */
package app.extensions

import kotlinx.coroutines.flow.FlowCollector

class InsertionsFlow<T>(val upstream: FlowCollector<List<T>>) : FlowCollector<Differences<T>> {
    override suspend fun emit(value: Differences<T>) {
        val insertions = value.insertions.let { if (it.isEmpty()) null else it }
        if (insertions != null) {
            upstream.emit(insertions)
        }
    }
}
