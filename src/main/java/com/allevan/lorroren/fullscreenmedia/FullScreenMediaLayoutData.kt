/*
 * Data given to FullScreenMediaFragment: the media name, its analytics and the redirection hash,
 * all filled in by FullScreenMediaFeature.buildLayout. It is serializable, and serializer2 returns
 * its generated serializer.
 */
package com.allevan.lorroren.fullscreenmedia

import serialization.SerializableFormat
import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class FullScreenMediaLayoutData(
    public val mediaName: String,
    public val analytics: ScreenNameAnalytics,
    public val redirectionHash: RedirectionHash,
) : SerializableFormat<FullScreenMediaLayoutData> {
    override fun serializer2(): KSerializer<FullScreenMediaLayoutData> = FullScreenMediaLayoutData.serializer()
}
