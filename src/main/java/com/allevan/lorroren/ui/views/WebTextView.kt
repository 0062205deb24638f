/*
 * Shows styled HTML text in a WebView with scroll bars and zoom turned off. setText puts fontName,
 * textColor, fontSize and the text into a string resource template and loads it with the app's
 * asset folder as base URL. Any link the user taps goes to UrlOpeningClient, which hands it to
 * another app and never loads it here.
 */
package com.allevan.lorroren.ui.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.allevan.floridasupercon.R
import context.GlobalContextHolder
import app.logging.warn
import scope.ScopeResolver

class WebTextView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs, 0) {

    var textColor: String = ""

    /**
     * Must be set before setText is called, or reading it throws.
     */
    lateinit var fontName: String

    var fontSize = 0

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        webViewClient = UrlOpeningClient()

        settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            // Network images are blocked while local images still load automatically.
            blockNetworkImage = true
            loadsImagesAutomatically = true
            builtInZoomControls = false
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            setSupportZoom(false)
            setGeolocationEnabled(false)
            setNeedInitialFocus(true)
        }
    }

    fun setText(text: String) {
        loadDataWithBaseURL(
            "file:///android_asset/",
            context.getString(R.string.base_textview_html, fontName, textColor, fontSize, text),
            "text/html",
            "UTF-8",
            null
        )
    }

    /**
     * A null value only hides the view; the old content stays loaded and returns if the view is
     * shown again.
     */
    fun setTextOrGone(html: CharSequence?) {
        if (html != null) {
            setText(html.toString())
            isVisible = true
        } else {
            isGone = true
        }
    }

    // Opens every link outside the view, upgrading http links to https.
    inner class UrlOpeningClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = Uri.parse(
                request?.url.toString()
                    .replace("file:///android_asset/", "")
                    .replaceFirst(Regex("^http:"), "https:")
            )
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, url))
            } catch (e: ActivityNotFoundException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.warn("Couldn't find activity for ${request?.url}")
            }
            return true
        }
    }
}
