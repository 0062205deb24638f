/*
 * Maps each set emitted by source to whether it contains data.interestId, collecting the source
 * through an InterestFilterCollector that forwards to the caller.
 */
package app.interests2

import com.allevan.lorroren.interests.IsAnInterestCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InterestConditionFlow(
    private val source: Flow<Set<String>>,
    private val data: IsAnInterestCondition.InterestData,
) : Flow<Boolean> {

    override suspend fun collect(body: FlowCollector<Boolean>) {
        source.collect(InterestFilterCollector(body, data))
    }
}
