package featuredata

import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * Decoded params of a feature or page; [params] gives them back as JSON (for error messages).
 */
interface FeatureData<T : FeatureData<T>> : SerializableFormat<T> {

    fun params(): JsonElement = encodeToJsonElement()

    companion object
}
