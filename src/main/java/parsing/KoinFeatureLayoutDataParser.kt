package parsing

import context.GlobalContextHolder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Decodes a feature's params with the app's Json and the serializer that [serializer] gives. */
object KoinFeatureLayoutDataParser {
    fun <T> parse(params: JsonElement, serializer: () -> KSerializer<T>): T =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(serializer(), params)
}
