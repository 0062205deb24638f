/*
 * Turns a FeatureInfo into its feature's initializer and layout, looking up the initializer by the
 * info's key in the global context. When the info carries onboarding JSON, createLayout builds an
 * onboarding flow instead. That flow gets the page list decoded through OnboardingParams and the
 * initializer's redirection hash for the params. Otherwise the initializer builds the layout from
 * the params directly.
 */
package com.allevan.lorroren.navigation.feature

import context.GlobalContextHolder
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.onboarding.OnboardingContext
import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo
import app.resolve.resolveOrNull
import app.feature.initializer.FeatureInitializer
import app.feature.initializer.FeatureResolver
import app.feature.initializer.FeatureResolverException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import androidx.fragment.app.Fragment
import onboardingflow.OnboardingLayoutFactory
import serialization.SerializableFormat

class DIFeatureResolver : FeatureResolver {

    override fun getInitializer(info: FeatureInfo): FeatureInitializer {
        val key: FeatureKey = info.key

        // An unregistered key raises FeatureResolverException rather than returning null, so both
        // getInitializer and createLayout fail the same way.
        return GlobalContextHolder.get().resolveOrNull<FeatureInitializer>(key) ?: throw FeatureResolverException(key)
    }

    override fun createLayout(info: FeatureInfo): Fragment? {
        val onboarding: JsonElement? = info.onboarding
        return if (onboarding != null) {
            // Show the onboarding pages first; they lead to the same feature without onboarding
            val params: JsonElement? = info.params
            // The redirection hash is computed before the onboarding JSON is decoded, so a missing
            // initializer throws before any decoding happens.
            val redirectionHash = getInitializer(info).getRedirectionHash(params)
            // Decoding uses the Json instance held by the global context; pages has no default, so
            // onboarding JSON without it fails here.
            val onboardingParams: OnboardingParams = GlobalContextHolder.resolve<Json>().decodeFromJsonElement(OnboardingParams.serializer(), onboarding)
            val onboardingContext: OnboardingContext = OnboardingContext(
                redirectionHash = redirectionHash,
                pages = onboardingParams.pages,
                feature = info.copy(onboarding = null),
                isAppOnboarding = false,
            )
            OnboardingLayoutFactory.create(onboardingContext)
        } else {
            val params: JsonElement? = info.params
            getInitializer(info).createLayout(params)
        }
    }

    @Serializable
    data class OnboardingParams(
        val pages: List<OnboardingPageInfo>,
    ) : SerializableFormat<OnboardingParams> {

        override fun serializer2(): KSerializer<OnboardingParams> =
            OnboardingParams.serializer()

    }
}
