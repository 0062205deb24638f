/*
 * Each collect collects upstream through a RegisteredConditionCollector, so downstream receives
 * true only when an upstream value equals data.isRegistered; for example, an upstream true against
 * isRegistered false yields false.
 */
package app.modules

import com.allevan.pelvalia.account.registration.PelvaliaRegisteredCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RegisteredConditionFlow(
    val upstream: Flow<Boolean>,
    val data: PelvaliaRegisteredCondition.PelvaliaRegisteredConditionData,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(RegisteredConditionCollector(collector, data))
    }
}
