/*
 * Flow that, on each collection, collects the upstream badge flow through a new
 * BadgeViewDataCollector, so conversion runs lazily for each collector.
 */
package app.badges

import app.badges.data.Badge
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BadgeViewDataFlow(
    val upstream: Flow<List<Badge>>,
    val viewModel: BadgesViewModel
) : Flow<List<BadgeViewData>> {
    override suspend fun collect(collector: FlowCollector<List<BadgeViewData>>) {
        return upstream.collect(BadgeViewDataCollector(collector, viewModel))
    }
}
