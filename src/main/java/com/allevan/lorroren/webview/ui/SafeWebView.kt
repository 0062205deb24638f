package com.allevan.lorroren.webview.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The Context and AttributeSet constructor lets this view be inflated from XML layouts.
 */
class SafeWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    // Upgrades plain http URLs to https before loading
    override fun loadUrl(url: String) {
        url.replaceFirst(Regex("^http:"), "https:").let { super.loadUrl(it) }
    }
}
