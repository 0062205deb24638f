package schedule

import java.time.ZonedDateTime

/**
 * Data class holding data for the display of a single date button inside a [FiniteDatePicker].
 */
public data class DatePickerViewData(
    val topLine: String,
    val bottomLine: String?,
    val contentDescription: String,
    val fullDate: ZonedDateTime,
)
