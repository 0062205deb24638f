package schedule

import kotlinx.serialization.Serializable

/**
 * The toggles that narrow the schedule: the user's My Schedule, the user's interests.
 */
@Serializable
enum class ScheduleSelection { MySchedule, MyInterests }
