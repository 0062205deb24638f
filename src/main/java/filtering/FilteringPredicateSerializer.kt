package filtering

import app.text.parser.parseString
import com.allevan.lorroren.filtering.FilteringPredicate
import com.allevan.lorroren.filtering.rootParser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [FilteringPredicate] as the text content writes, e.g. "FILTER favorites AND NOT TAG music".
 * Writing gives text the parser reads back, with every nested term in parentheses.
 */
object FilteringPredicateSerializer : KSerializer<FilteringPredicate> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FilteringPredicate", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): FilteringPredicate = parseString(decoder.decodeString(), rootParser)

    override fun serialize(encoder: Encoder, value: FilteringPredicate) = encoder.encodeString(value.text())

    private fun FilteringPredicate.text(): String = when (this) {
        is FilteringPredicate.Filter -> "FILTER $id"
        is FilteringPredicate.Tag -> "TAG $label"
        is FilteringPredicate.Not -> "NOT (${predicate.text()})"
        is FilteringPredicate.Logic -> "(${left.text()}) ${operator.name} (${right.text()})"
    }
}
