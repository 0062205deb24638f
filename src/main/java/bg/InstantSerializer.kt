/*
 * Turns an Instant into a plain string and back, so serialized models can carry timestamps as
 * ISO-8601 text.
 */
package bg

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A [java.time.Instant] as its ISO-8601 text, e.g. "2026-12-16T18:00:00Z". */
object InstantSerializer : KSerializer<Instant> {
    /**
     * A primitive STRING descriptor, so JSON sees a plain string rather than an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.Instant", PrimitiveKind.STRING)

    /**
     * Instant.toString gives ISO-8601 in UTC, ending in Z.
     */
    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeString(value.toString())

    /**
     * Instant.parse throws DateTimeParseException for text that is not an ISO-8601 instant.
     */
    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())
}
