/*
 * Helpers for schedule data: condition providers are kept only when their condition sets hold,
 * either checked once as a list filter or watched as a flow; a binary search runs over a sorted
 * LongArray; and a joined database row maps to a TimedScheduleItem.
 */
package app.schedule.util

import com.allevan.event.data.TimedScheduleItem
import app.conditions.ConditionSetProvider
import app.conditions2.ConditionSetChecker
import kotlinx.coroutines.flow.flowOf
import app.schedule.db.ScheduleItemTimeSlotStageJoined
import app.stage.cache.toStage
import app.schedule.mapper.toScheduleItem
import timeslot.TimeSlotMapper.toTimeSlot

// Items without a condition set are always kept.
fun List<ConditionSetProvider>.filterByConditions(conditionChecker: ConditionSetChecker) =
    filter {
        val conditionSet = it.conditionSet

        if (conditionSet == null) {
            true
        } else {
            conditionChecker.isMet(conditionSet)
        }
    }

// Emits true when there is no condition set to check.
fun ConditionSetProvider.evaluateConditions(
    conditionChecker: ConditionSetChecker,
) = conditionSet?.let { conditionChecker.checkFlow(it) } ?: flowOf(true)

fun LongArray.binarySearch(value: Long): Int {
    var low = 0
    var high: Int = size - 1

    while (low <= high) {
        // The unsigned shift halves the sum correctly even when low + high overflows Int.
        val mid = (low + high).ushr(1)
        val midVal = get(mid)

        if (value > midVal) {
            low = mid + 1
        } else if (value < midVal) high =
            mid - 1 else return mid // value found
    }
    // This encodes the insertion point. Searching for 5 in [1, 3, 7] ends with low = 2 and returns
    // -3, and callers recover 2 as -(result + 1).
    return -(low + 1) // value not found.
}

fun ScheduleItemTimeSlotStageJoined.toTimedScheduleItem() = TimedScheduleItem(
    scheduleItem = scheduleItem.toScheduleItem(),
    timeSlot = timeSlot.toTimeSlot(),
    stage = stage?.toStage(),
)
