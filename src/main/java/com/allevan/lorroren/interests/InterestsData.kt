/*
 * Serializable screen data for the interests feature, with a title, an optional subtitle that
 * defaults to null, and analytics.
 */
package com.allevan.lorroren.interests

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import featuredata.FeatureData

@Serializable
public data class InterestsData(val title: String, val subtitle: String? = null, val analytics: ScreenNameAnalytics) :
    FeatureData<InterestsData> {

    override fun serializer2(): KSerializer<InterestsData> = serializer()
}
