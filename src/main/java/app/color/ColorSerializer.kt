/*
 * Converts a Color to and from a JSON object with a required "light" hex string and an optional
 * "dark" one. serialize turns the colour ints into text through toArgbHex and writes the object
 * with JsonObject's serializer. deserialize reads that object back and parses each string with
 * ColorUtils.parseColor.
 */
package app.color

import android.graphics.Color as AndroidColor
import colors.ColorUtils
import com.allevan.lorroren.color.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

// Serialize and deserialize Color object
object ColorSerializer : KSerializer<Color> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)

    fun toHex(int: Int): String {
        // Two uppercase hex digits, zero padded: 10 gives "0A" and 255 gives "FF".
        return "%02X".format(int)
    }

    // Formats as #RRGGBBAA
    fun toArgbHex(int: Int): String {
        // Alpha comes last, so opaque red 0xFFFF0000 becomes "#FF0000FF".
        return "#" + toHex(AndroidColor.red(int)) + toHex(AndroidColor.green(int)) + toHex(AndroidColor.blue(int)) + toHex(AndroidColor.alpha(int))
    }

    /**
     * JsonObject's serializer works only with a Json encoder or decoder, so this serializer is
     * tied to the Json format in both directions.
     */
    override fun serialize(encoder: Encoder, value: Color) {
        val obj = kotlinx.serialization.json.JsonObject(
            buildMap {
                put("light", JsonPrimitive(toArgbHex(value.light)))
                // dark is converted with toInt() before formatting; when dark is null the key is
                // left out, and the object holds only "light".
                value.dark?.let {
                    put("dark", JsonPrimitive(toArgbHex(it.toInt())))
                }
            }
        )
        encoder.encodeSerializableValue(kotlinx.serialization.json.JsonObject.serializer(), obj)
    }

    override fun deserialize(decoder: Decoder): Color {
        val jsonObject = decoder.decodeSerializableValue(kotlinx.serialization.json.JsonObject.serializer())
        // A missing "light" key makes the !! throw NullPointerException, while a missing "dark"
        // key gives a null dark.
        return Color(
            jsonObject["light"]?.jsonPrimitive?.content?.let { ColorUtils.parseColor(it) }!!,
            jsonObject["dark"]?.jsonPrimitive?.content?.let { ColorUtils.parseColor(it) }
        )
    }
}
