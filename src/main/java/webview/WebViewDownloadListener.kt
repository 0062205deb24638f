/*
 * Handles WebView download requests by launching a file download coroutine in the fragment's view
 * model scope. The checks at the top reject data URIs, a missing url and a missing MIME type by
 * throwing into the outer catch, which logs through the global scope resolver's logger. When the
 * download URL equals the URL the fragment was opened with, the view model is flagged as loading.
 */
package webview

import android.content.Context
import android.webkit.DownloadListener
import androidx.lifecycle.viewModelScope
import app.webview.WebViewViewModel
import app.webview.DownloadFileCoroutine
import app.logging.error
import app.webview2.WebViewItem
import context.GlobalContextHolder
import com.allevan.lorroren.webview.ui.SafeWebView
import kotlinx.coroutines.launch
import scope.ScopeResolver

class WebViewDownloadListener(
    private val fragment: WebViewFragment<*>,
    private val webView: SafeWebView
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {

        try {
            // A null url fails the !! and a data: URI fails the require; either way the outer
            // handler logs it and no download starts.
            require(!url!!.startsWith("data:")) { "\"data:\" URI are not supported for download" }
            val viewModel: WebViewViewModel = fragment.viewModel
            val context: Context = webView.getContext()

            val initialUrl = (fragment.data as WebViewItem<*>).url
            // A null MIME type throws here, before any coroutine is launched.
            mimetype!!

            // Failures while starting the download are reported through the view model's logger
            try {
                viewModel.viewModelScope.launch {
                    DownloadFileCoroutine(url, mimetype, viewModel, context).run()
                }

                // The url is compared with the item's own url; any other download leaves the
                // loading flag unchanged.
                if (url == initialUrl) {
                    viewModel.isLoading = true
                }
            } catch (ex: Throwable) {
                viewModel.logger.error("Failed to download $url", ex)
            }
        } catch (ex: Throwable) {
            (GlobalContextHolder.get() as ScopeResolver).logger.error("Couldn't download $url", ex)
        }
    }
}
