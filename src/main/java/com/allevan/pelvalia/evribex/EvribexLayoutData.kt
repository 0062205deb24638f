/*
 * Carries what EvribexFeature.buildLayout hands to EvribexScreen; the url here is already
 * localized, substituted and checked for validity.
 */
package com.allevan.pelvalia.evribex

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.webview2.WebViewItem

@Serializable
class EvribexLayoutData(
    override val url: String,
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash
) : WebViewItem<EvribexLayoutData> {
    /**
     * Supplies the plugin-generated serializer for this class.
     */
    override fun serializer2(): KSerializer<EvribexLayoutData> = serializer()
}
