/*
 * Turns an HTTP date header value into a Date, or null when it is absent, empty or unparseable.
 */
package com.quadarix.core

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses HTTP date header values (RFC 1123, e.g. "Wed, 21 Oct 2015 07:28:00 GMT").
 */
internal object HttpDates {

    fun parseDate(value: String?): Date? {
        if (value.isNullOrEmpty()) return null
        // Locale.US parses English day and month names on any device; a fresh formatter per call
        // shares no SimpleDateFormat state.
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return try {
            format.parse(value)
        } catch (e: ParseException) {
            null
        }
    }
}
