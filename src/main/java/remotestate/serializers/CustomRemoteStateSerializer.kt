/*
 * Converts CustomRemoteState to and from JSON by going through JsonObject: decoding reads one
 * whole object and copies each entry into mutable maps, while encoding writes the state's JSON
 * object form.
 */
package remotestate.serializers

import com.allevan.core.remotestate.models.CustomRemoteState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Serializer for [CustomRemoteState] objects.
 * Every top-level entry of the JSON object is expected to be a JSON object itself.
 */
internal class CustomRemoteStateSerializer : KSerializer<CustomRemoteState> {
    override fun deserialize(decoder: Decoder): CustomRemoteState {
        val root = decoder.decodeSerializableValue(JsonObject.serializer())
        val data = root.mapValues {
            // jsonObject throws if a top-level value is not a JSON object, so a single array or
            // primitive entry fails the whole decode.
            it.value.jsonObject.toMutableMap()
        }.toMutableMap()
        return CustomRemoteState(data)
    }

    override fun serialize(encoder: Encoder, value: CustomRemoteState) {
        encoder.encodeSerializableValue(
            serializer = JsonObject.serializer(),
            value = value.toJsonObject()
        )
    }

    /**
     * Reuses JsonObject's descriptor, matching the shape both methods pass through.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor
}
