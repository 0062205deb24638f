package com.allevan.event.performers

import androidx.fragment.app.Fragment
import app.filtering2.PerformersListScreen
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import feature.LayoutFeature
import kotlinx.serialization.json.JsonElement
import parsing.KoinFeatureLayoutDataParser

/** The performers list ("Event.PerformersList"): its params are the screen's layout data. */
class PerformersFeature : LayoutFeature<PerformersListLayoutData>() {
    override val featureKey: FeatureKey = Companion.featureKey

    override fun parseParams(params: JsonElement) = KoinFeatureLayoutDataParser.parse(params) { PerformersListLayoutData.serializer() }

    override fun buildLayout(params: PerformersListLayoutData): Fragment = PerformersListScreen(params)

    override fun buildRedirectionHash(params: PerformersListLayoutData): RedirectionHash = params.redirectionHash

    companion object {
        val featureKey = FeatureKey("Event.PerformersList", 1)
    }
}
