/*
 * Holds the Mixpanel token and email flag as serializable settings; serializer2 returns the
 * plugin-generated serializer for this class.
 */
package com.allevan.mixpanel.recipe

import serialization.SerializableFormat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class MixpanelConfiguration(
    val token: String,
    val sendEmail: Boolean
) : SerializableFormat<MixpanelConfiguration> {

    override fun serializer2(): KSerializer<MixpanelConfiguration> = serializer()
}
