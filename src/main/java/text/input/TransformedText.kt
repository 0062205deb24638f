package text.input

import mapping.OffsetMapping
import text.AnnotatedString

/**
 * The transformed text together with its offset mapping.
 *
 * @property text the transformed text
 * @property offsetMapping the offset mapping of the text
 */
class TransformedText(
    val text: AnnotatedString,
    val offsetMapping: OffsetMapping
) {
    /**
     * Value equality on both properties; hashCode combines the same two, so equal instances hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransformedText) return false

        if (text != other.text) return false
        if (offsetMapping != other.offsetMapping) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // Standard 31-multiplier combination. Changing the field order changes the hash values.
        result = 31 * result + offsetMapping.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransformedText(text=$text, offsetMapping=$offsetMapping)"
    }
}
