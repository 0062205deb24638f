/*
 * Serializable screen data with the check-in URL and analytics; successPage is optional and
 * becomes null when the input leaves it out.
 */
package com.allevan.pelvalia.elvetix

import serialization.SerializableFormat
import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ElvetixData(
    val checkinUrl: String,
    val analytics: ScreenNameAnalytics,
    val successPage: SuccessPage? = null
) : SerializableFormat<ElvetixData> {
    /**
     * Returns the generated serializer, so SerializableFormat callers can encode or decode without
     * naming this type.
     */
    override fun serializer2(): KSerializer<ElvetixData> = ElvetixData.serializer()
}
