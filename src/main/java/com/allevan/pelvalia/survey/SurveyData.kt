/*
 * Survey parameters decoded from JSON: the page URL, analytics identifiers, and a nullable close
 * flag that defaults to false when absent.
 */
package com.allevan.pelvalia.survey

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
internal class SurveyData(
    val url: String,
    val closeWebviewOnCompletion: Boolean? = false,
    val analytics: Analytics,
) : SerializableFormat<SurveyData> {
    @Serializable
    class Analytics(
        val screenName: String,
        val itemId: String,
    )

    /**
     * Returns the plugin-generated serializer.
     */
    override fun serializer2(): KSerializer<SurveyData> = serializer()
}
