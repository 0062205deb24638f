/*
 * Opens each non-null URL that the WebView starts loading through an ACTION_VIEW intent, logging
 * any failure instead of throwing.
 */
package webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import context.GlobalContextHolder
import scope.ScopeResolver
import app.logging.error

class ExternalLinkWebViewClient(private val webView: WebView): WebViewClient() {
    override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
        try {
            url?.let {
                // A null url skips the intent, and a failure to start the activity is caught and
                // logged below.
                val gotoIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                this.webView.context.startActivity(gotoIntent)
            }
        } catch (ex: Throwable) {
            (GlobalContextHolder.get() as ScopeResolver).logger.error("Failed to parse external url", ex)
        }
        // The superclass call uses the stored WebView, not the parameter, and runs whether or not
        // the intent started.
        super.onPageStarted(this.webView, url, favicon)
    }
}
