/*
 * A cold Boolean flow: each collection subscribes to the upstream stream of region collections and
 * emits, for every collection it receives, whether the condition data matches those regions.
 */
package app.location.bindings

import com.allevan.core.location.LocationRegionCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of whether a region condition is satisfied by a stream of available regions.
 */
internal class RegionConditionFlow(
    private val upstream: Flow<Collection<Int>>,
    private val condition: LocationRegionCondition,
    private val data: LocationRegionCondition.LocationRegionConditionData,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream collection is wrapped per collector, so concurrent collectors get independent
        // subscriptions.
        upstream.collect(
            RegionConditionCollector(
                collector = collector,
                condition = condition,
                data = data,
            )
        )
    }

    /**
     * Collector for [RegionConditionFlow].
     */
    internal class RegionConditionCollector(
        private val collector: FlowCollector<Boolean>,
        condition: LocationRegionCondition,
        private val data: LocationRegionCondition.LocationRegionConditionData,
    ) : FlowCollector<Collection<Int>> {
        override suspend fun emit(value: Collection<Int>) {
            // One output per input: duplicate or empty region sets are not filtered, so equal
            // consecutive results are emitted again.
            collector.emit(LocationRegionCondition.matchesRegion(data, value))
        }
    }
}
