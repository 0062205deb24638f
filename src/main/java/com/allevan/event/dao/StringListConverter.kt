package com.allevan.event.dao

import kotlinx.serialization.json.Json

/**
 * Stores a list of strings in one TEXT column as a JSON array, e.g. ["a","b"]. The DAOs write with
 * [fromList] and read back with [toList], so the two must stay inverse.
 */
object StringListConverter {
    fun toList(text: String): List<String> = Json.decodeFromString<List<String>>(text)

    fun fromList(list: List<String>): String = Json.encodeToString(list)
}
