/*
 * Value holding an event's session id, timestamp and custom string keys.
 */
package app.sentry.event

internal data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String>
)
