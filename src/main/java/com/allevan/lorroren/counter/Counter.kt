/*
 * Declares an asynchronous loader of a serializable value that may yield null and can rebuild that
 * value from JSON.
 */
package com.allevan.lorroren.counter

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * This interface encapsulates asynchronous code to load a value.
 */
interface Counter<T : SerializableFormat<T>> {
    suspend fun load(): T?

    fun fromJson(json: JsonElement): T

    @Serializable
    data class Key(val name: String, @Required val version: Int = 1)

    val params: JsonElement?
}
