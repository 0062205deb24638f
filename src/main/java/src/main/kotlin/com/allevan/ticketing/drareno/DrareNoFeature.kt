package com.allevan.ticketing.drareno

import context.GlobalContextHolder
import app.decoding.EventPassDecoder
import app.logging.errorWithDefaults
import app.navigation.Context
import app.recycler.DrareNoFragment
import app.feature.initializer.AbstractFeatureInitializer
import app.ticketing.scan.DrareNoRepository
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

class DrareNoFeature(
    private val repository: DrareNoRepository,
) : AbstractFeatureInitializer() {

    override fun getFeatureKey() = FEATURE_KEY

    /**
     * A decoding failure is logged and then rethrown, so the caller still receives the
     * SerializationException.
     */
    override fun parseParams(params: JsonElement): Any {
        val decoder = GlobalContextHolder.get().get<EventPassDecoder>()
        return try {
            decoder.decode(DrareNoData.serializer(), params)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.errorWithDefaults(
                "JsonElement decoding of ${SerializableFormat.Companion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    override fun buildLayout(params: Any): Context {
        // Params must be what parseParams returned; any other type throws ClassCastException.
        val data = params as DrareNoData
        // Prepares the repository for this provider before the fragment is created.
        repository.prepare(data.provider)
        // Must match buildRedirectionHash: same key and provider id tag, so each provider gets its
        // own redirection target.
        val redirectionHash = RedirectionHash(
            key = FEATURE_KEY,
            tag = data.provider.id.value
        )
        return DrareNoFragment.newInstance(
            DrareNoLayoutData(data.provider, data.featureLink, data.analytics, redirectionHash)
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        return RedirectionHash(
            key = FEATURE_KEY,
            tag = (params as DrareNoData).provider.id.value
        )
    }

    companion object {
        val FEATURE_KEY = FeatureKey("Ticketing.DrareNo", 1)
    }
}
