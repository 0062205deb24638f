package app.textstyles

import timelinestyle.TimelineStyle

/**
 * The schedule's text styles, configured under "schedule" > "timeline" > "text": an item is
 * "standard" (key "normal"), or "highlighted" (key "selected") when it is in My Schedule.
 */
object ScheduleTextStyles {
    @JvmField
    val timeline = Timeline(TimelineStyle.current.text)

    class Timeline(text: TimelineStyle.Text) {
        @JvmField
        val standard = text.normal

        @JvmField
        val highlighted = text.selected
    }
}
