package com.allevan.lorroren.sample

import app.feature.initializer.AbstractFeatureInitializer
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.json.JsonElement
import layout.Layout
import serialization.SerializableFormat
import wrapper.LayoutWrapper

class SampleFeature : AbstractFeatureInitializer<SampleData>() {

    override val featureKey: FeatureKey = defaultFeatureKey

    // Decoding failures are logged and rethrown
    override fun parseParams(params: JsonElement): SampleData = SerializableFormat.parse(params)

    /**
     * Layout and buildRedirectionHash both use createRedirectionHash, so the hash in the layout
     * always matches the returned one.
     */
    override fun buildLayout(params: SampleData): Layout =
        LayoutWrapper(
            SampleLayoutData(
                text = params.text,
                imageName = params.imageName,
                redirectionHash = createRedirectionHash(params)
            )
        )

    override fun buildRedirectionHash(params: SampleData): RedirectionHash =
        createRedirectionHash(params)


    companion object {

        val defaultFeatureKey = FeatureKey(
            identifier = "LorroRen.Sample",
            version = 1
        )

        // Key joins imageName and text with one space: "logo" and "Hi" give "logo Hi". Likewise "a
        // b"+"c" and "a"+"b c" give the same key.
        fun createRedirectionHash(params: SampleData): RedirectionHash =
            RedirectionHash(
                feature = defaultFeatureKey,
                key = "${params.imageName} ${params.text}"
            )

    }

}
