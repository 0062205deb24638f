/*
 * Filters log output through a single mutable threshold and also holds colour parsing,
 * checked-state colour lists and zoned date helpers. The debug and verbose helpers write to
 * android.util.Log, and the warning and error helpers go through d2_2. All of them pass only when
 * isLoggable allows their priority. Localized formatting takes its locale from the global
 * ScopeResolver.
 */
package app.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.util.Log
import com.google.android.gms.internal.measurement.q5_2
import com.google.android.gms.internal.measurement.r5_2
import config.ConfigRegistry
import config.ConfigSupplier
import context.GlobalContextHolder
import io.sentry.android.core.d2_2
import app.params.ParamsHolder
import results.unwrap
import scope.ScopeResolver
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit

object LogUtils : ConfigSupplier {
    /**
     * Uses android.util.Log priorities: VERBOSE 2 < DEBUG 3 < INFO 4 < WARN 5 < ERROR 6. At the
     * default, only warnings and errors pass; setting VERBOSE lets every call through.
     */
    var logLevel = Log.WARN

    /**
     * Inclusive comparison: a priority equal to the threshold is logged.
     */
    fun isLoggable(priority: Int): Boolean =
        priority >= logLevel

    fun logDebug(tag: String, message: String) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, message)
        }
    }

    fun logVerbose(tag: String, message: String) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, message)
        }
    }

    fun logWarning(tag: String, message: String) {
        if (isLoggable(Log.WARN)) {
            d2_2.e(tag, message)
        }
    }

    fun logError(tag: String, message: String) {
        if (isLoggable(Log.ERROR)) {
            d2_2.c(tag, message)
        }
    }

    fun logException(tag: String, message: String, throwable: Throwable) {
        if (isLoggable(Log.ERROR)) {
            d2_2.d(tag, message, throwable)
        }
    }

    fun parseRgbaColor(hexColor: String): Int {
        // The "#" is optional, but exactly 8 hex digits must remain. Non-hex digits throw
        // NumberFormatException from toInt.
        val hex = hexColor.removePrefix("#")
        if (hex.length != 8) throw IllegalArgumentException("Invalid RGBA string format.")

        val r = hex.substring(0, 2).toInt(16)
        val g = hex.substring(2, 4).toInt(16)
        val b = hex.substring(4, 6).toInt(16)
        val a = hex.substring(6, 8).toInt(16)

        // Input is ordered RRGGBBAA, but the result is packed as ARGB: "#FF000080" gives r=255,
        // a=128 and returns 0x80FF0000. Alpha of 128 or more makes the Int negative.
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }

    fun createStateColorList(
        falseColor: Int,
        trueColor: Int
    ): ColorStateList =
        ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked),
            ),
            intArrayOf(
                falseColor,
                trueColor,
            ),
        )

    /**
     * The fully qualified name calls the top-level function, not this member, which would
     * otherwise call itself.
     */
    fun isDarkMode(): Boolean = app.extensions.isDarkMode()

    fun isSameDay(
        dateTime1: ZonedDateTime,
        dateTime2: ZonedDateTime
    ): Boolean =
        dateTime1.toLocalDate().isEqual(dateTime2.toLocalDate())

    fun startOfMonth(zonedDateTime: ZonedDateTime): ZonedDateTime =
        zonedDateTime
            .truncatedTo(ChronoUnit.DAYS)
            .with(ChronoField.DAY_OF_MONTH, 1L)

    fun formatLocalized(
        zonedDateTime: ZonedDateTime,
        dateStyle: FormatStyle,
        timeStyle: FormatStyle,
        targetZone: ZoneId
    ): String {
        // Builds the locale's date-time pattern for the requested styles, using the ISO calendar.
        val pattern =
            DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                dateStyle,
                timeStyle,
                IsoChronology.INSTANCE,
                (GlobalContextHolder.get() as ScopeResolver).locale(),
            )
        val formatter = DateTimeFormatter.ofPattern(pattern)
        // Moves the instant into targetZone so the wall-clock fields printed are those of the
        // target zone, while the instant itself is unchanged.
        val newZoning =
            zonedDateTime
                .withZoneSameInstant(targetZone)
        return formatter.format(newZoning)
    }

    override fun supply(): Any {
        val entries = ConfigRegistry.entries
        return (q5_2.b.a.a as r5_2).a()
    }
}
