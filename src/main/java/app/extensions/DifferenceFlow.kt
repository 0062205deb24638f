/*
 * Turns a flow of (previous, current) collection pairs into a flow of Differences by wrapping each
 * downstream collector in a DifferenceCollector.
 */
package app.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DifferenceFlow<T>(val source: Flow<Pair<Collection<T>?, Collection<T>?>>) :
    Flow<Differences<T>?> {
    class DifferenceCollector<T>(val upstream: FlowCollector<Differences<T>?>) :
        FlowCollector<Pair<Collection<T>?, Collection<T>?>> {
        // Emits null while there is no previous collection or when nothing changed
        override suspend fun emit(pair: Pair<Collection<T>?, Collection<T>?>) {
            var differences: Differences<T>? = null
            val right = pair.second
            if (right != null) {
                val left = pair.first
                if (left != null) {
                    // Example: left [a, b] and right [b, c] give insertions [c] and deletions [a].
                    // minus removes every element found in the other collection, so left [a, a]
                    // against right [a] yields no deletions.
                    val insertions = right.minus(left)
                    val deletions = left.minus(right)
                    val candidate = Differences(insertions, deletions)
                    if (!insertions.isEmpty() || !deletions.isEmpty()) {
                        differences = candidate
                    }
                }
            }
            upstream.emit(differences)
        }
    }

    /**
     * Each collect starts a fresh collection of source, so every collector gets its own pass.
     */
    override suspend fun collect(collector: FlowCollector<Differences<T>?>) {
        source.collect(DifferenceCollector(collector))
    }
}
