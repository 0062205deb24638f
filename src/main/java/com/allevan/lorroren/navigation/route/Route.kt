package com.allevan.lorroren.navigation.route

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Where a tap leads: a feature pushed on the current stack or presented over it, an external
 * link, or a command to execute. The JSON carries its kind under "type".
 */
@Serializable
sealed class Route {

    @Serializable
    @SerialName("push")
    data class Push(val feature: FeatureInfo) : Route()

    @Serializable
    @SerialName("present")
    data class Present(val feature: FeatureInfo) : Route()

    @Serializable
    @SerialName("external")
    data class External(val url: String) : Route()

    @Serializable
    @SerialName("execute")
    data class Execute(val command: JsonElement? = null) : Route()
}
