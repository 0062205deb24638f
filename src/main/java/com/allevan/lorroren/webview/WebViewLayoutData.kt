/*
 * Serializable settings for one web view screen: the URL, how new windows are handled, analytics
 * and a redirection hash. serializer2 returns the generated serializer, so code that only knows
 * WebViewItem can still serialize this type.
 */
package com.allevan.lorroren.webview

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.webview.data.WebViewNewWindowMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.webview2.WebViewItem

@Serializable
data class WebViewLayoutData(
    override val url: String,
    val newWindowMode: WebViewNewWindowMode,
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash
) : WebViewItem<WebViewLayoutData> {
    override fun serializer2(): KSerializer<WebViewLayoutData> = serializer()
}
