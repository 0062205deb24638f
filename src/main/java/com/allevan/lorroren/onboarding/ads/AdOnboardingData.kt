package com.allevan.lorroren.onboarding.ads

import com.allevan.core.metrics.ItemNameIdAnalytics
import app.extensions.Weighted
import kotlinx.serialization.Serializable

/**
 * Defines the data of an ad shown
 * in the onboarding process.
 *
 */
@Serializable
data class AdOnboardingData(
    val analytics: ItemNameIdAnalytics,
    val image: String,
    val accessibilityLabel: String,
    override val weight: Int,
    val autoCloseTimeout: Int,
    val onTap: String? = null,
) : Weighted
