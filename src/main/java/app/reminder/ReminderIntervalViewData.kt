/*
 * Pairs an interval in minutes with the label shown for it.
 */
package app.reminder

data class ReminderIntervalViewData(val minutes: Int, val text: String)
