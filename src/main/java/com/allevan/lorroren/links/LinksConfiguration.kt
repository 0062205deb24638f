package com.allevan.lorroren.links

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Configuration for links.
 *
 * @property routeLinks Map of link keys to their routes.
 * @property featureLinks Map of link keys to their feature infos.
 */
@Serializable
data class LinksConfiguration(
    val routeLinks: Map<String, Route>,
    val featureLinks: Map<String, FeatureInfo>
) : SerializableFormat<LinksConfiguration> {
    /**
     * Hands back the generated serializer so SerializableFormat callers can encode without knowing
     * the concrete type.
     */
    override fun serializer2(): KSerializer<LinksConfiguration> {
        return Companion.serializer()
    }
}
