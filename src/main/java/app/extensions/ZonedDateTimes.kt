package app.extensions

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * This text as a date and time in [formatter]'s pattern.
 */
fun String.toZonedDateTime(formatter: DateTimeFormatter): ZonedDateTime = ZonedDateTime.parse(this, formatter)
