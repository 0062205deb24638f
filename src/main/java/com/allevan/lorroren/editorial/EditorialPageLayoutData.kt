/*
 * Serializable web view item holding a page URL, screen analytics and a redirection hash, with its
 * generated serializer returned through serializer2.
 */
package com.allevan.lorroren.editorial

import app.webview2.WebViewItem
import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
class EditorialPageLayoutData(
    override val url: String,
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash
) : WebViewItem<EditorialPageLayoutData> {
    /**
     * Takes the URL last and passes the arguments on in the primary constructor's order.
     */
    constructor(
        analytics: ScreenNameAnalytics,
        redirectionHash: RedirectionHash,
        url: String,
    ) : this(url, analytics, redirectionHash)

    override fun serializer2(): KSerializer<EditorialPageLayoutData> = Companion.serializer()
}
