/*
 * Emits one boolean for each set it receives, true when the set holds data.interestId, so an empty
 * set emits false.
 */
package app.interests2

import com.allevan.lorroren.interests.IsAnInterestCondition
import kotlinx.coroutines.flow.FlowCollector

internal class InterestFilterCollector(
    private val collector: FlowCollector<Boolean>,
    private val data: IsAnInterestCondition.InterestData,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        collector.emit(value.contains(data.interestId))
    }
}
