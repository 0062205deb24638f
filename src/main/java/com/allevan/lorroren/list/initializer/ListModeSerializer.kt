package com.allevan.lorroren.list.initializer

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Reads a list mode from its JSON object: one that carries "displayImages" is a table, any other
 * one a grid with its "columns".
 */
object ListModeSerializer : JsonContentPolymorphicSerializer<ListMode>(ListMode::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ListMode> =
        if ("displayImages" in element.jsonObject) ListMode.Table.serializer() else ListMode.Grid.serializer()
}
