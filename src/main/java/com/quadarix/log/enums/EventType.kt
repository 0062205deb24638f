/*
 * Two kinds of log entry, serialized as "event" or "debug".
 */
package com.quadarix.log.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EventType {
    @SerialName("event")
    LogEvent,
    @SerialName("debug")
    DebugLog
}
