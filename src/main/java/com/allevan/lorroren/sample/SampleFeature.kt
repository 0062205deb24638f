/*
 * Turns the sample feature's JSON params into a fragment. parseParams decodes them into SampleData
 * with the Json instance resolved from the global context, and buildLayout and
 * buildRedirectionHash later receive that value back typed as Any. Both derive the redirection
 * hash through the same companion function, so a layout and a standalone hash built from equal
 * params agree.
 */
package com.allevan.lorroren.sample

import app.feature.initializer.AbstractFeatureInitializer
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import androidx.fragment.app.Fragment
import app.resolve.resolve
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat
import wrapper.LayoutWrapper

class SampleFeature : AbstractFeatureInitializer() {

    override val featureKey: FeatureKey = defaultFeatureKey

    // Decoding failures are logged and rethrown
    override fun parseParams(params: JsonElement): SampleData =
        GlobalContextHolder.get().resolve<Json>().decodeFromJsonElement(SampleData.serializer(), params)

    override fun buildLayout(params: Any): Fragment {
        // The cast throws ClassCastException unless params is a SampleData, such as the result of
        // parseParams.
        params as SampleData
        return LayoutWrapper(
            SampleLayoutData(
                text = params.text,
                imageName = params.imageName,
                redirectionHash = createRedirectionHash(params)
            )
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash =
        createRedirectionHash(params as SampleData)


    companion object {

        val defaultFeatureKey = FeatureKey(
            name = "LorroRen.Sample",
            version = 1
        )

        // The identifier joins imageName and text with one space, so imageName "cat" and text "hi"
        // give "cat hi".
        fun createRedirectionHash(params: SampleData): RedirectionHash =
            RedirectionHash(
                featureKey = defaultFeatureKey,
                identifier = "${params.imageName} ${params.text}"
            )

    }

}
