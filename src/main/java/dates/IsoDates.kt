/*
 * A new SimpleDateFormat is built on each call, so no instance of that class, which is not
 * thread-safe, is shared between threads.
 */
package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * UTC ISO-8601 timestamps with milliseconds, e.g. 2022-02-02T13:35:11.123Z.
 */
object IsoDates {
    @JvmStatic
    fun fromMillis(millis: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(millis))
    }
}
