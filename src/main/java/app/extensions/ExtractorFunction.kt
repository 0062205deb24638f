/*
 * Acts as a one-argument function whose behaviour depends on type. Type 0 pulls the Weighted out
 * of a (key, item) pair. Any other type switches a JSON builder to lenient, unknown-key-tolerant,
 * default-encoding settings and returns Unit.
 */
package app.extensions

import kotlinx.serialization.json.JsonBuilder as JsonSettings

class ExtractorFunction(val type: Int) :
    (Any?) -> Any? {

    override fun invoke(t: Any?): Any? =
        when (type) {
            0 -> {
                // Expects the pairs that MappingFunction type 0 produces; any other input throws
                // ClassCastException.
                val pair = t as Pair<*, *>
                pair.second as Weighted
            }

            else -> {
                val builder = t as JsonSettings
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                builder.encodeDefaults = true
                Unit
            }
        }
}
