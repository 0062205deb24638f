/*
 * Contract for writing the reminder lead time and starting the collection that reschedules
 * reminders.
 */
package ui

internal interface ScheduleReminders {
    fun setLeadMinutes(leadMinutes: Int)
    fun collectScheduleReminders()
}
