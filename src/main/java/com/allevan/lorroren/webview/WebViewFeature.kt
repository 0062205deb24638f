package com.allevan.lorroren.webview

import androidx.fragment.app.Fragment
import app.feature.initializer.AbstractFeatureInitializer
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.webview.data.WebViewData
import com.allevan.lorroren.webview.data.WebViewNewWindowMode
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat
import formats.fromJsonElement
import webview.WebViewLayoutFragment

/**
 * Turns the feature's JSON params ([WebViewData]) into a [WebViewLayoutFragment] showing the URL.
 */
internal class WebViewFeature : AbstractFeatureInitializer() {

    override val featureKey: FeatureKey
        = Companion.featureKey

    /**
     * Throws SerializationException when params don't fit WebViewData, after logging it.
     */
    override fun parseParams(params: JsonElement): WebViewData =
        SerializableFormat.fromJsonElement(WebViewData.serializer(), params)

    /**
     * Without a newWindowMode in the params, links opening a new window go to another app.
     */
    override fun buildLayout(params: Any): Fragment {
        params as WebViewData
        return WebViewLayoutFragment(
            WebViewLayoutData(
                url = params.url,
                newWindowMode = params.newWindowMode ?: WebViewNewWindowMode.External,
                analytics = params.analytics,
                redirectionHash = buildRedirectionHash(params),
            ),
        )
    }

    /**
     * The hash is the feature key and the configured URL.
     */
    override fun buildRedirectionHash(params: Any): RedirectionHash {
        params as WebViewData
        return RedirectionHash(
            featureKey,
            params.url,
        )
    }

    companion object {
        /**
         * Registered by WebviewAssembly; new-window pushes and presents open this key again.
         */
        val featureKey: FeatureKey = FeatureKey("LorroRen.WebView", 1)
    }
}
