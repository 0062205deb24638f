/*
 * Models one log entry that kotlinx.serialization turns into JSON, carrying a type, a name, a
 * domain, string parameters and a date held as an ISO string. Factory methods build normal or
 * debug entries or decode one from JSON. The setters return the same instance so they can be
 * chained, and the date can be read or written as epoch milliseconds.
 */
package com.quadarix.log.model

import dates.IsoDates

import com.quadarix.log.enums.Event
import com.quadarix.log.enums.EventType
import com.quadarix.log.enums.LogDomain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * logPackageId is marked Transient, so it never appears in the JSON, and a decoded entry gets it
 * back as an empty string.
 */
@Serializable
data class LogEvent(
    @SerialName("parameters")
    val eventParameters: MutableMap<String, String> = HashMap(),
    @Transient
    internal var logPackageId: String = "",
    @SerialName("logType")
    var eventType: EventType = EventType.LogEvent,
    @SerialName("name")
    var event: Event? = null,
    @SerialName("domain")
    var domain: LogDomain? = null,
    // UTC date as ISO string e.g.: 2022-02-02T13:35:11Z
    @SerialName("date")
    var date: String = IsoDates.fromMillis(System.currentTimeMillis())
) {

    companion object {
        @JvmStatic
        fun create() = LogEvent()

        @JvmStatic
        fun create(domain: LogDomain, event: Event) = LogEvent(event = event, domain = domain)

        /**
         * Same as create except that the type is DebugLog rather than the default LogEvent.
         */
        @JvmStatic
        fun createDebug(domain: LogDomain, event: Event) = LogEvent(event = event, domain = domain, eventType = EventType.DebugLog)

        /**
         * Decodes with the default Json configuration, so malformed input or a key not declared
         * here throws rather than being skipped.
         */
        @JvmStatic
        fun createFromJson(json: String): LogEvent {
            return Json.decodeFromString(serializer(), json)
        }
    }

    /**
     * Overwrites any earlier value stored under the same key.
     */
    fun addParameter(key: String, value: String): LogEvent {
        eventParameters[key] = value
        return this
    }

    fun setEvent(event: Event): LogEvent {
        this.event = event
        return this
    }

    fun setDomain(domain: LogDomain): LogEvent {
        this.domain = domain
        return this
    }

    /**
     * Tries the pattern with milliseconds first, then falls back to whole seconds, and both read
     * the text as UTC. A value with no fractional part fails the first parse and is read by the
     * second, while text matching neither gives null instead of an exception.
     */
    fun getDateInstant(): Long? {
        val dateFormatParser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        dateFormatParser.timeZone = TimeZone.getTimeZone("UTC")

        return try {
            dateFormatParser.parse(date)?.time
        } catch (e: ParseException) {
            try {
                val dateFormatParser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                dateFormatParser.timeZone = TimeZone.getTimeZone("UTC")

                dateFormatParser.parse(date)?.time
            } catch (e: ParseException) {
                null
            }
        }
    }

    /**
     * A null value stamps the current time.
     */
    fun setDateInstant(value: Long?) {
        date = IsoDates.fromMillis(value ?: System.currentTimeMillis())
    }
}
