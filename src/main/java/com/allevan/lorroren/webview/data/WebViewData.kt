/*
 * Carries the URL, optional new-window mode and analytics value for opening a web view, in
 * serializable form.
 */
package com.allevan.lorroren.webview.data

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class WebViewData(
    val url: String,
    val newWindowMode: WebViewNewWindowMode? = null,
    val analytics: ScreenNameAnalytics
) : SerializableFormat<WebViewData> {

    override fun serializer2(): KSerializer<WebViewData> = Companion.serializer()
}
