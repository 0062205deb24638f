package com.allevan.mixpanel.recipe

import configuration.SerializableConfiguration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if token or sendEmail is absent.
 */
@Serializable
data class MixpanelConfiguration(
    val token: String,
    val sendEmail: Boolean
) : SerializableConfiguration<MixpanelConfiguration> {

    override fun configurationSerializer(): KSerializer<MixpanelConfiguration> = serializer()
}
