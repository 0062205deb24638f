/*
 * Registers the performers list as a layout feature. Params are decoded into PerformersListData
 * and converted to PerformersListLayoutData, which both builds the list screen and supplies the
 * redirection hash.
 */
package com.allevan.event.performers

import androidx.fragment.app.Fragment
import app.filtering2.PerformersListScreen
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import feature.LayoutFeature
import kotlinx.serialization.json.JsonElement
import parsing.KoinFeatureLayoutDataParser

/** The performers list ("Event.PerformersList"): its params are the screen's layout data and widgets. */
class PerformersFeature : LayoutFeature<PerformersListData>() {
    override val featureKey: FeatureKey = Companion.featureKey

    /**
     * Decoding is delegated to KoinFeatureLayoutDataParser, given the PerformersListData
     * serializer.
     */
    override fun parseParams(params: JsonElement) = KoinFeatureLayoutDataParser.parse(params) { PerformersListData.serializer() }

    override fun buildLayout(params: PerformersListData): Fragment = PerformersListScreen(params.toLayoutData())

    /**
     * Converts the params again, widgets included, only to read the hash built from the analytics
     * name.
     */
    override fun buildRedirectionHash(params: PerformersListData): RedirectionHash = params.toLayoutData().redirectionHash

    companion object {
        val featureKey = FeatureKey("Event.PerformersList", 1)
    }
}
