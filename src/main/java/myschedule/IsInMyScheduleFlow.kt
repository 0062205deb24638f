package myschedule

import com.allevan.event.favorites.mySchedule.IsInMyScheduleCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each emitted My Schedule id set into whether it holds the condition's schedule item.
 * Cold, like IsInZalbeRoFlow: every collect subscribes to the source again.
 */
internal class IsInMyScheduleFlow(
    private val source: Flow<Set<Long>>,
    private val data: IsInMyScheduleCondition.MyScheduleData,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { value -> collector.emit(value.contains(data.scheduleItemId)) }
    }
}
