/*
 * Turns JSON parameters into a full-screen media fragment. parseParams decodes them into
 * FullScreenMediaData with a Json instance from the global scope. buildLayout and
 * buildRedirectionHash take that object as Any and cast it back. buildLayout calls
 * buildRedirectionHash itself, so the fragment's hash matches the one built on its own.
 */
package com.allevan.lorroren.fullscreenmedia

import app.resolve.ResolverUtils
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.logging.errorWithDefaults
import context.GlobalContextHolder
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.Json
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import app.fullscreenmedia.FullScreenMediaFragment
import app.feature.initializer.AbstractFeatureInitializer
import scope.ScopeResolver
import app.params.ParamsHolder

internal class FullScreenMediaFeature : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey
        = Companion.featureKey

    override fun parseParams(params: JsonElement): FullScreenMediaData {
        // The decoder is looked up from the global scope on every call.
        val decoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                Json::class,
                Unit,
                ParamsHolder(*arrayOf<Any>()),
            ),
        ) as Json
        // On a decoding failure the message is logged through the global scope's logger, and the
        // same exception is rethrown, so callers still see it.
        return try {
            decoder.decodeFromJsonElement(FullScreenMediaData.serializer(), params)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of ${FullScreenMediaData::class.java} went wrong: ${e.message}",
            )
            throw e
        }
    }

    override fun buildLayout(params: Any): Fragment {
        // The cast throws ClassCastException for anything but FullScreenMediaData, so params must
        // be the value parseParams returned.
        params as FullScreenMediaData
        return FullScreenMediaFragment(
            FullScreenMediaLayoutData(
                mediaName = params.name,
                analytics = params.analytics,
                redirectionHash = buildRedirectionHash(params),
            ),
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        params as FullScreenMediaData
        // The hash joins this feature's key with the media name, so screens with different names
        // get different hashes.
        return RedirectionHash(
            featureKey,
            params.name,
        )
    }

    companion object {
        /**
         * FullScreenMediaAssembly registers the provider under this same key, so the two must stay
         * in step.
         */
        val featureKey: FeatureKey = FeatureKey("LorroRen.FullScreenMedia", 1)
    }
}
