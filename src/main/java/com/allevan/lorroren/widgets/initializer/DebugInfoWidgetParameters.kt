/*
 * Holds serializable parameters for a debug info widget: an optional route with a link and
 * sequence, and a list of info entries.
 */
package com.allevan.lorroren.widgets.initializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class DebugInfoWidgetParameters(
    val morseRoute: MorseRoute? = null,
    val infos: List<Info>,
) : SerializableFormat<DebugInfoWidgetParameters> {

    @Serializable
    data class MorseRoute(
        val routeLink: String,
        val sequence: String,
    )

    @Serializable
    data class Info(
        val type: String,
        val label: String? = null,
        val key: String,
    ) {
        /**
         * Builds an entry from a key alone, fixing the type to "computed" and leaving the label
         * null.
         */
        constructor(key: String) : this(type = "computed", label = null, key = key)
    }

    override fun serializer2(): KSerializer<DebugInfoWidgetParameters> = Companion.serializer()
}
