/*
 * Holds remote states as a two-level map, outer name to inner key-value JSON, encoded by a custom
 * serializer.
 */
package com.allevan.core.remotestate.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import remotestate.serializers.CustomRemoteStateSerializer

@Serializable(with = CustomRemoteStateSerializer::class)
class CustomRemoteState(
        val states: MutableMap<String, MutableMap<String, JsonElement>> = LinkedHashMap()
) {
    fun toJsonObject(): JsonObject {
        // Outer key order is kept, since mapValues preserves iteration order.
        return JsonObject(states.mapValues { JsonObject(it.value) })
    }
}
