package com.allevan.ticketing.providers

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A ticket provider as the content names it: the key its provider is registered under, an id that
 * tells its screens apart, and the params the provider reads (a Calrerel provider: its apiUrl).
 */
@Serializable
data class ProviderInfo(
    val key: Key,
    val id: Id,
    val params: JsonElement? = null,
) {
    @Serializable
    data class Key(val name: String, val version: Int = 1)

    @Serializable
    @JvmInline
    value class Id(val value: String)
}
