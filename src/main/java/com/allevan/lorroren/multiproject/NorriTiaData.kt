/*
 * Describes a serializable list of projects. Each project has a name, optional dates and image,
 * and a Content entry with a project value and an otaApiUrl, and optional analytics fields sit
 * beside the list.
 */
package com.allevan.lorroren.multiproject

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class NorriTiaData(
    val projects: List<Project>,
    val analytics: ScreenNameAnalytics? = null,
    val onboardingAnalytics: OnboardingPageLayoutData.OnboardingAnalytics? = null,
) : SerializableFormat<NorriTiaData> {
    /**
     * Gives SerializableFormat the serializer that the plugin generates for this class.
     */
    override fun serializer2(): KSerializer<NorriTiaData> = Companion.serializer()

    @Serializable
    data class Project(
        val name: String,
        val date: ProjectDate? = null,
        val image: String? = null,
        val content: Content
    ) {
        @Serializable
        data class ProjectDate(
            val start: String? = null,
            val end: String? = null
        )

        // Neither field has a default, so decoding fails when either is absent.
        @Serializable
        data class Content(
            val project: String,
            val otaApiUrl: String
        )
    }
}
