package app.modules

import com.allevan.pelvalia.account.registration.PelvaliaRegisteredCondition
import kotlinx.coroutines.flow.FlowCollector

internal class RegisteredConditionCollector<T>(
    val collector: FlowCollector<Boolean>,
    val data: PelvaliaRegisteredCondition.PelvaliaRegisteredConditionData,
) : FlowCollector<T> {
    // Emits whether the upstream registration state matches the expected one.
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if upstream emits anything other than a Boolean,
        // because T is unchecked.
        collector.emit(value as Boolean == data.isRegistered)
    }
}
