package app.serialization

import com.allevan.pelvalia.models.DeviceSession

import gz.e_2
import gz.j_2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes a session as its id alone. Deserialize builds a DeviceSession from that single decoded
 * value.
 */
object DeviceSessionSerializer : KSerializer<DeviceSession> {
	override fun serialize(encoder: Encoder, value: DeviceSession) = encoder.Y0(value.id)
	override fun deserialize(decoder: Decoder) = DeviceSession(decoder.d0())
	override val descriptor: SerialDescriptor = j_2.a("DeviceSession", e_2.i.a)
}
