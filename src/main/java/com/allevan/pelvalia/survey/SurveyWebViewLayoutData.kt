/*
 * Serializable payload for the survey web view: the final URL, a non-null close flag, analytics
 * identifiers, and a redirection hash built from the raw survey URL.
 */
package com.allevan.pelvalia.survey

import app.webview2.WebViewItem
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
internal class SurveyWebViewLayoutData(
    override val url: String,
    val closeWebviewOnCompletion: Boolean,
    val analytics: SurveyData.Analytics,
    val redirectionHash: RedirectionHash,
) : WebViewItem<SurveyWebViewLayoutData> {
    /**
     * Returns the plugin-generated serializer required by WebViewItem.
     */
    override fun serializer2(): KSerializer<SurveyWebViewLayoutData> = serializer()
}
