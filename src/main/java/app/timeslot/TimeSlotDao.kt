/*
 * Time slot storage: a batch write and a lookup by schedule item.
 */
package app.timeslot

interface TimeSlotDao {
  fun replaceAll(entities: ArrayList<TimeSlotEntity>)

  fun getTimeSlotsForScheduleItem(scheduleItemId: Long): List<TimeSlotEntity>
}
