/*
 * Interests picker as a navigable feature: JSON params are decoded into InterestsData, and the
 * same value then drives both the layout and the redirection hash. Layout and hash both cast their
 * untyped params back to InterestsData, so they expect the object parseParams produced.
 */
package com.allevan.lorroren.interests

import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.feature.initializer.AbstractFeatureInitializer
import kotlinx.serialization.json.JsonElement
import layouts.InterestsLayout
import serialization.SerializableFormat

class InterestsFeature :
    AbstractFeatureInitializer() {

    companion object {
        val featureKey = FeatureKey("LorroRen.InterestsPicker", 1)
    }

    override val featureKey = Companion.featureKey


    override fun parseParams(params: JsonElement): InterestsData = SerializableFormat.decodeFromJsonElement<InterestsData>(params)

    /**
     * The fourth layout argument is null because a feature-launched picker has no onboarding page
     * key, unlike InterestsPage.
     */
    override fun buildLayout(params: Any): InterestsLayout = (params as InterestsData).let { params -> InterestsLayout(
        InterestsLayoutData(
            params.title,
            params.subtitle,
            params.analytics,
            null
        )
    ) }

    /**
     * Identical screen names under this feature key give the same redirection hash.
     */
    override fun buildRedirectionHash(params: Any) = RedirectionHash(featureKey, (params as InterestsData).analytics.screenName)

}
