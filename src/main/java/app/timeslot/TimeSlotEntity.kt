package app.timeslot

/**
 * One stored time slot; start and end text may be null.
 */
data class TimeSlotEntity(
  val id: Long,
  val scheduleItemId: Long,
  val dayOfEventText: String,
  val startDateText: String?,
  val endDateText: String?
)
