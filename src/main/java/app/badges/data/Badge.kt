package app.badges.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * A badge of the attendee's badge list: earned, or still to earn. [image] is the URL of its
 * picture, when it has one. The JSON form is the Pelvalia API's ({id, name, description, earned,
 * image}), which the cache keeps too.
 */
@Serializable(with = Badge.JsonForm::class)
sealed class Badge {
    abstract val id: String
    abstract val name: String
    abstract val description: String
    abstract val image: String?

    data class EarnedBadge(override val id: String, override val name: String, override val description: String, override val image: String?) : Badge()

    data class LockedBadge(override val id: String, override val name: String, override val description: String, override val image: String?) : Badge()

    fun toJson(): JsonObject = buildJsonObject {
        put("id", id); put("name", name); put("description", description); put("earned", this@Badge is EarnedBadge); put("image", image)
    }

    /** Badge.serializer(): the API's JSON form, as the stored badge list keeps it. */
    object JsonForm : KSerializer<Badge> {
        override val descriptor = JsonObject.serializer().descriptor
        override fun serialize(encoder: Encoder, value: Badge) = encoder.encodeSerializableValue(JsonObject.serializer(), value.toJson())
        override fun deserialize(decoder: Decoder) = fromJson(decoder.decodeSerializableValue(JsonObject.serializer()))
    }

    companion object {
        fun fromJson(json: JsonObject): Badge {
            fun text(key: String) = json[key]?.jsonPrimitive?.contentOrNull
            val id = text("id")!!
            val name = text("name").orEmpty()
            val description = text("description").orEmpty()
            return if (json["earned"]?.jsonPrimitive?.booleanOrNull == true) EarnedBadge(id, name, description, text("image"))
            else LockedBadge(id, name, description, text("image"))
        }
    }
}
