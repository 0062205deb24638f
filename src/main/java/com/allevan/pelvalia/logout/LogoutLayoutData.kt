/*
 * Holds the logout screen's parameters from LogoutFeature.parseParams; the analytics screen name
 * also forms its redirection hash.
 */
package com.allevan.pelvalia.logout

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class LogoutLayoutData(
    val analytics: ScreenNameAnalytics
): SerializableFormat<LogoutLayoutData> {
    /**
     * Returns the generated serializer.
     */
    override fun serializer2(): KSerializer<LogoutLayoutData> = serializer()
}
