/*
 * Lets kotlinx.serialization write and read a File as one string.
 */
package serialization

import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [File] is stored as its path string.
 */
object FileSerializer : KSerializer<File> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.io.File", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: File) {
        // The path is kept exactly as given, so a relative path stays relative and is resolved
        // against the working directory when used.
        encoder.encodeString(value.path)
    }

    override fun deserialize(decoder: Decoder): File = File(decoder.decodeString())
}
