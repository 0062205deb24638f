/*
 * Nests serializable header models: an optional top bar and an optional date picker, both null by
 * default.
 */
package com.allevan.event.schedule.viewmodel

import com.allevan.lorroren.topbar.TopBarState
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serializer.ZonedDateTimeSerializer
import java.time.ZonedDateTime

public class ViewState {
    @Serializable
    public data class HeaderState(
        val topBar: TopBarState<ScheduleAction>? = null,
        val datePicker: DatePickerState? = null,
    )

    /**
     * dates is transient, so it is never encoded and always decodes as an empty list; selectedDate
     * goes through the custom serializer.
     */
    @Serializable
    public data class DatePickerState(
        @Transient val dates: List<ZonedDateTime> = emptyList(),
        @Serializable(with = ZonedDateTimeSerializer::class) val selectedDate: ZonedDateTime,
        val displayMode: DisplayMode,
    )
}
