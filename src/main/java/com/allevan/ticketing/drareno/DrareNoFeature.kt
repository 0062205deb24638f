/*
 * Turns JSON navigation params into a scan screen: parseParams decodes them into DrareNoData, and
 * buildLayout and buildRedirectionHash cast that result back and key it by feature key plus
 * provider id. buildLayout also prepares the shared repository for the provider before it creates
 * the fragment, so its params must be the object parseParams returned.
 */
package com.allevan.ticketing.drareno

import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import app.logging.errorWithDefaults
import androidx.fragment.app.Fragment as Context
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

    override val featureKey = FEATURE_KEY

    override fun parseParams(params: JsonElement): Any {
        val decoder = GlobalContextHolder.resolve<Json>()
        return try {
            decoder.decodeFromJsonElement(DrareNoData.serializer(), params)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.errorWithDefaults(
                "JsonElement decoding of ${DrareNoData::class.java} went wrong: ${e.message}"
            )
            // The failure is logged and rethrown, so callers still get the SerializationException
            // rather than a fallback value.
            throw e
        }
    }

    override fun buildLayout(params: Any): Context {
        // Throws ClassCastException if params did not come from parseParams.
        val data = params as DrareNoData
        repository.prepare(data.provider)
        val redirectionHash = RedirectionHash(
            featureKey = FEATURE_KEY,
            identifier = data.provider.id.value
        )
        return DrareNoFragment.newInstance(
            DrareNoLayoutData(data.provider, data.featureLink, data.analytics, redirectionHash)
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        // Matches the hash buildLayout puts into the layout data, since both are built from
        // FEATURE_KEY and the provider id.
        return RedirectionHash(
            featureKey = FEATURE_KEY,
            identifier = (params as DrareNoData).provider.id.value
        )
    }

    companion object {
        val FEATURE_KEY = FeatureKey("Ticketing.DrareNo", 1)
    }
}
