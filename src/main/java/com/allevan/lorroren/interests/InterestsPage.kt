/*
 * Onboarding-page loader for the interests picker: it decodes the same InterestsData as
 * InterestsFeature and builds the same InterestsLayout, but ties it to an onboarding page.
 */
package com.allevan.lorroren.interests

import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.json.JsonElement
import layouts.InterestsLayout
import app.onboarding.feature.BaseLayoutLoader
import app.pages.PageIdProvider
import serialization.SerializableFormat

class InterestsPage :
    BaseLayoutLoader<InterestsData>() {

    companion object {
        val pageKey = OnboardingPageKey("LorroRen.InterestsPicker", 1)
    }

    override fun parseParams(params: JsonElement): InterestsData = SerializableFormat.decodeFromJsonElement<InterestsData>(params)

    /**
     * Unconditionally true, so availability never filters this page out.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * The key given by the loader goes into OnboardingPageLayoutData, linking the layout to its
     * onboarding page.
     */
    override fun buildLayout(
        params: InterestsData,
        key: String
    ): PageIdProvider = InterestsLayout(
        InterestsLayoutData(
            params.title,
            params.subtitle,
            params.analytics,
            OnboardingPageLayoutData(key, null)
        )
    )

}
