/*
 * Encodes a DeviceSession as one string holding its id, and decodes by building a DeviceSession
 * from that string. A session therefore appears as a plain string in encoded output rather than as
 * an object.
 */
package app.serialization

import com.allevan.pelvalia.models.DeviceSession

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DeviceSessionSerializer : KSerializer<DeviceSession> {
	override fun serialize(encoder: Encoder, value: DeviceSession) = encoder.encodeString(value.id)
	override fun deserialize(decoder: Decoder) = DeviceSession(decoder.decodeString())
	/**
	 * The STRING kind tells formats to expect a primitive string, which matches the encodeString
	 * and decodeString calls.
	 */
	override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DeviceSession", PrimitiveKind.STRING)
}
