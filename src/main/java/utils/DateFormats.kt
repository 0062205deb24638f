package utils

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The date (and the time, when [timeStyle] is given; the time alone without [dateStyle]) in the localized styles, shown in [targetZone].
 */
fun ZonedDateTime.formatLocalized(dateStyle: FormatStyle?, timeStyle: FormatStyle?, targetZone: ZoneId): String {
    val formatter = if (dateStyle == null) DateTimeFormatter.ofLocalizedTime(timeStyle) else if (timeStyle == null) DateTimeFormatter.ofLocalizedDate(dateStyle) else DateTimeFormatter.ofLocalizedDateTime(dateStyle, timeStyle)
    return withZoneSameInstant(targetZone).format(formatter)
}
