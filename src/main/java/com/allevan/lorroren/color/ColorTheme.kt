/*
 * A theme's default colours under the "default" JSON key, plus an optional raw JSON object of
 * overrides.
 */
package com.allevan.lorroren.color

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ColorTheme(
    @SerialName("default") val default: DefaultColors,
    val override: JsonObject? = null,
)
