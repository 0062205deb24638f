/*
 * Turns an ad page's JSON params into its fragment. parseParams decodes AdOnboardingPageData with
 * the app's Json. buildLayout then picks one ad from the list by weight and copies that ad's
 * fields, together with the page-level analytics names and the page id, into
 * AdOnboardingLayoutData for AdOnboardingFragment.
 */
package com.allevan.lorroren.onboarding.ads

import app.onboarding.AdOnboardingFragment
import app.onboarding.feature.BaseLayoutLoader
import app.pages.PageIdProvider
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import context.GlobalContextHolder
import app.resolve.resolve
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import app.extensions.pickWeighted

/**
 * The ad onboarding page ("LorroRen.OnboardingPage.Ad"): one of the page's ads, picked by
 * weight, shown for its time. The ads are content (image and link); no ad network is called.
 */
class AdOnboardingPage : BaseLayoutLoader<AdOnboardingPageData>() {

    /**
     * Returns true for every case, so availability never depends on the params.
     */
    override fun isAvailable(): Boolean = true

    override fun parseParams(params: JsonElement): AdOnboardingPageData =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(AdOnboardingPageData.serializer(), params)

    override fun buildLayout(params: AdOnboardingPageData, id: String): PageIdProvider {
        // Each build picks again, so two builds of the same params may show different ads.
        val ad = params.ads.pickWeighted() as AdOnboardingData
        // The ad's autoCloseTimeout becomes the display time, and its analytics item name fills
        // the analyticsType slot beside the page's appName and eventName.
        return AdOnboardingFragment(
            AdOnboardingLayoutData(
                url = ad.image,
                contentDescription = ad.accessibilityLabel,
                time = ad.autoCloseTimeout,
                onTap = ad.onTap,
                analytics = AdOnboardingLayoutData.Analytics(params.appName, params.eventName, ad.analytics.itemName),
                pageLayout = OnboardingPageLayoutData(id),
            )
        )
    }

    companion object {
        val key = OnboardingPageKey("LorroRen.OnboardingPage.Ad", 1)
    }
}
