/*
 * Gathers stateless helpers for date parsing, HTML-to-span conversion, array-slice text, float
 * packing, key lookup in an IconLayer, placeholder substitution and nulling array ranges, and also
 * acts as a ConfigSupplier. No method keeps state between calls. The date parser turns every parse
 * failure into a logged error through the global ScopeResolver's logger and returns null instead
 * of throwing.
 */
package app.extensions

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import collections.ArrayBackedList
import com.google.android.gms.internal.measurement.d5_2
import config.ConfigRegistry
import config.ConfigSupplier
import context.GlobalContextHolder
import graphics.PivotOrigin
import layout.IconLayer
import app.logging.errorWithDefaults
import scope.ScopeResolver
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object AppUtils : ConfigSupplier {
    fun parseDateTime(
        dateTimeString: String?,
        formatter: DateTimeFormatter?
    ): ZonedDateTime? {
        // A null string returns null at once, without logging.
        if (dateTimeString == null) return null

        try {
            val parsed =
                formatter?.let {
                    ZonedDateTime.parse(dateTimeString, it)
                }

            // With a formatter, only that formatter's result is used; the ISO fallback runs only
            // when no formatter is given. A string that fails the given formatter goes to the
            // catch block and is not retried.
            return parsed ?: ZonedDateTime.parse(dateTimeString)
        } catch (t: Throwable) {
            // Any Throwable, not only DateTimeParseException, ends up here. The global context
            // must be a ScopeResolver for the logger lookup to succeed.
            errorWithDefaults(
                (GlobalContextHolder.get() as ScopeResolver).logger,
                "Could not parse date",
                t,
                arrayOf(),
                2
            )
            return null
        }
    }

    /**
     * Prints length elements starting at offset; offset + length must stay within the array. For
     * ["a", null] with length 2 the result is "[a, null]", and length 0 gives "[]".
     */
    fun toString(
        array: Array<Any?>,
        offset: Int,
        length: Int,
        collection: ArrayBackedList<*>
    ): String {
        // Capacity guess: two brackets plus about three characters per element.
        val buf = StringBuilder(2 + length * 3)
        buf.append("[")
        for (k in 0 until length) {
            if (k > 0) buf.append(", ")

            val e = array[offset + k]
            // An element that is the collection itself prints as a placeholder, so the
            // collection's own text is not built recursively.
            if (e === collection) {
                buf.append("(this Collection)")
            } else {
                buf.append(e)
            }
        }
        buf.append("]")
        return buf.toString()
    }

    /**
     * Renders HTML with flags 0, trims leading and trailing whitespace, and replaces every bullet
     * with a 40-pixel-gap bullet over the same range.
     */
    fun String.htmlToSpannable(): SpannableStringBuilder {
        val spanned = Html.fromHtml(this, 0)

        var start = 0

        // Trimming is done by index on the rendered Spanned so the spans inside survive;
        // "\n\nHi\n" keeps only "Hi".
        while (start < spanned.length && Character.isWhitespace(spanned[start])) {
            start++
        }

        var end = spanned.length

        while (end > start && Character.isWhitespace(spanned[end - 1])) {
            end--
        }

        val trimmed = spanned.subSequence(start, end)

        val sb = SpannableStringBuilder(trimmed)
        val bulletSpans = sb.getSpans(0, sb.length, BulletSpan::class.java)

        for (span in bulletSpans) {
            val spanStart = sb.getSpanStart(span)
            val spanEnd = sb.getSpanEnd(span)

            // Each bullet span is removed before its replacement is set, so the range ends up with
            // exactly one bullet span.
            sb.removeSpan(span)
            sb.setSpan(BulletSpan(40), spanStart, spanEnd, 0)
        }

        return sb
    }

    // Packs 0.5f into the high 32 bits and the given float into the low 32 bits.
    fun packFloatPair(
        value: Float
    ): Long {
        // The mask stops a negative value from sign-extending into the high word: -1f has bits
        // 0xBF800000, which toLong widens to 0xFFFFFFFFBF800000, and masking restores
        // 0x00000000BF800000. With 0.5f's bits 0x3F000000 on top, the result is
        // 0x3F000000BF800000.
        val packed =
            ((
                java.lang.Float.floatToRawIntBits(0.5f).toLong()
                    shl 32
            ) or (
                java.lang.Float.floatToRawIntBits(value).toLong() and
                    0xFFFFFFFFL
            ))
        val state = PivotOrigin.state
        return packed
    }

    fun indexOfKey(
        lastIndex: Int,
        layer: IconLayer,
        key: Any?
    ): Int {
        // Keeps lastIndex when the key is null, the layer is empty or the key still sits at
        // lastIndex. The range check comes before getKey so an out-of-range lastIndex is never
        // read.
        if (
            key != null &&
            layer.itemCount() != 0 &&
            (lastIndex >= layer.itemCount() || key != layer.getKey(lastIndex))
        ) {
            // An absent key (-1) also falls back to lastIndex. For example, lastIndex 5 with 3
            // items forces a search.
            val index = layer.indexOf(key)
            if (index != -1) {
                return index
            }
        }
        return lastIndex
    }

    fun replacePlaceholders(
        text: String,
        vararg responses: String
    ): String {
        // Each response replaces the earliest remaining "%@" as literal text, so "%@ of %@" with
        // "1" and "2" gives "1 of 2". Extra responses are ignored, and unmatched placeholders stay
        // in the text.
        var out = text

        for (r in responses) {
            out = out.replaceFirst("%@", r)
        }

        return out
    }

    fun Array<Any?>.fillNulls(
        from: Int,
        to: Int
    ) {
        // Clears the half-open range [from, to). When to <= from nothing changes, and a to past
        // the array size throws.
        var i = from
        while (i < to) {
            this[i] = null
            i += 1
        }
    }

    override fun supply(): Any {
        val entries = ConfigRegistry.entries
        return d5_2.b.get().c()
    }
}
