/*
 * Initializes the onboarding feature under a fixed key. JSON params are decoded into
 * OnboardingFeatureData, and that data is later passed back untyped to build both the layout and
 * the redirection hash, each of which casts it back. The layout comes from an
 * OnboardingLayoutProvider, which is resolved through the constructor's resolver with an
 * OnboardingContext built from the data. The redirection hash pairs the key with the data's
 * redirection id.
 */
package app.onboarding.feature

import app.feature.initializer.AbstractFeatureInitializer
import app.feature.initializer.FeatureInitializerException
import app.logging.errorWithDefaults
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.onboarding.OnboardingContext
import com.allevan.lorroren.onboarding.initializers.OnboardingFeatureData
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import layoutprovider.OnboardingLayoutProvider
import app.params.ParamsHolder
import scope.ScopeResolver

class OnboardingFeature(private val resolver: Resolver) : AbstractFeatureInitializer() {

    override val featureKey = defaultFeatureKey

    // Decodes with the globally registered Json instance; failures are logged and rethrown.
    override fun parseParams(params: JsonElement): OnboardingFeatureData {
        // The Json instance is resolved from the global scope on every call rather than through
        // the constructor's resolver.
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as Json
        return try {
            json.decodeFromJsonElement(OnboardingFeatureData.serializer(), params)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of ${OnboardingFeatureData::class.java} went wrong: ${e.message}"
            )
            throw e
        }
    }

    /**
     * A missing provider and a null layout from it both end in an UnsatisfiedParamsException built
     * from the data's params.
     */
    override fun buildLayout(params: Any) = params
        .let { it as OnboardingFeatureData }
        .let { it to OnboardingContext(RedirectionHash(featureKey, it.redirectionId), it.pages, null, false) }
        .let { (data, ctx) ->
            (resolver.resolveProvider(OnboardingLayoutProvider::class, Unit, ParamsHolder(*arrayOf<Any?>(ctx))).second as OnboardingLayoutProvider?)
                ?.provideLayout()
                ?: throw FeatureInitializerException.UnsatisfiedParamsException(data.params())
        }

    override fun buildRedirectionHash(params: Any) =
        params.let { it as OnboardingFeatureData }
            .let { RedirectionHash(featureKey, it.redirectionId) }

    companion object {

        /**
         * Shared by every instance as featureKey, so all redirection hashes from this class use
         * it.
         */
        val defaultFeatureKey = FeatureKey("LorroRen.Onboarding", 1)
    }
}
