/*
 * Wraps a single screen name string in a serializable record whose only key is screenName.
 */
package com.allevan.core.metrics

import kotlinx.serialization.Serializable

@Serializable
data class ScreenNameAnalytics(
    val screenName: String,
)
