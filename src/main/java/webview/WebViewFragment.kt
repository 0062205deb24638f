/*
 * Shows a web page in a fragment, decides which links stay in the page and which go to other apps,
 * and ties back navigation, load progress, permissions and downloads to the fragment lifecycle.
 * onViewCreated sets up the clients, then either restores the WebView state saved in onStop or
 * passes the item's URL through handleUrl before loading it. ViewClient sends each navigation
 * through handleUrl. ChromeClient turns new-window requests into pushed or presented web routes or
 * into intents, and passes geolocation and camera prompts to permission coroutines. A
 * download-complete receiver is registered in onResume and removed in onPause, and it opens
 * finished PDF downloads through the view model.
 */
package webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.fragment.DataFragment
import app.webview2.WebViewItem
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import app.navigation.NavigationUtils
import app.ui.ViewModelFactory
import app.ui.viewBinding
import app.logging.warn
import app.webview.CameraPermissionRequestCoroutine
import app.webview.GeoLocationPermissionCoroutine
import app.webview.WebViewViewModel

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorSystem
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.databinding.WebviewFragmentBinding
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route
import com.allevan.lorroren.webview.WebViewFeature
import com.allevan.lorroren.webview.WebViewLayoutData
import com.allevan.lorroren.webview.data.WebViewData
import com.allevan.lorroren.webview.data.WebViewNewWindowMode

import context.GlobalContextHolder

import kotlinx.coroutines.launch

import permissions3.ManifestPermissions.getRequestedPermissions

import scope.ScopeResolver

/**
 * Subclasses choose the item type and may override shouldLoadUrl and configureWebSettings, while
 * onCreate, onStop, onSaveInstanceState and the loading helper are final. savedWebViewState is
 * shared state: onCreate reads it from the saved bundle, onStop refreshes it, onSaveInstanceState
 * writes it back, and onViewCreated restores from it.
 */
abstract class WebViewFragment<T : WebViewItem<T>>(item: T?) : DataFragment<T>(item) {
    val binding: WebviewFragmentBinding by viewBinding(WebviewFragmentBinding::inflate)
    final override fun getViewBinding(): WebviewFragmentBinding = binding
    /**
     * The view model is created on first access through the viewModel getter, which happens as
     * early as onCreate.
     */
    private val viewModelLazy: Lazy<WebViewViewModel> = viewModels { ViewModelFactory() }
    /**
     * Always true, so the initial load happens unless a subclass overrides shouldLoadUrl.
     */
    private val loadUrlOnStart = true

    override fun getColorScheme(): RootColorScope
        = ColorSystem.colors

    /**
     * Builds new controls on every call, wired to the back and close buttons and the top bar's
     * floating-button colors.
     */
    final override fun getLoadingHelper(): NavigationControls
        = NavigationControlsImpl(
            this,
            binding.navigateBackButton,
            binding.navigateCloseButton,
            TopBarColorScope(ColorSystem.colors).floatingButton
        )

    /**
     * Checked only when no saved WebView state was restored; returning false leaves the WebView
     * empty on first display.
     */
    open fun shouldLoadUrl(): Boolean {
        return loadUrlOnStart
    }

    /**
     * Starts disabled so that back falls through to the normal fragment handling.
     * doUpdateVisitedHistory enables it only while the WebView has history, so back walks web
     * history first and leaves the screen afterwards.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            binding.webview.goBack()
        }
    }

    val viewModel: WebViewViewModel get() = viewModelLazy.value

    private var savedWebViewState: Bundle? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setBackgroundColor(ColorSystem.colors.backgroundColor())

        // Tied to the view lifecycle so the callback is removed when this view is destroyed and is
        // not duplicated when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        binding.webview.run {
            setBackgroundColor(ColorSystem.colors.backgroundColor())
            webViewClient = ViewClient()
            webChromeClient = ChromeClient()
            configureWebSettings()
            setDownloadListener(WebViewDownloadListener(this@WebViewFragment, this))
        }

        // restoreState returns null when it cannot restore, and savedWebViewState is null on a
        // first open, so both cases fall through to a fresh load. When the fragment returns from
        // the back stack, the bundle captured in onStop is restored instead.
        val handledState = savedWebViewState?.let { binding.webview.restoreState(it) }
        if (handledState == null && shouldLoadUrl()) {
            // Without data or a URL, the fragment stops here and shows a blank WebView.
            val url = data?.url ?: return
            // A true result means the URL was handed to another app, so this screen has nothing to
            // show. Navigating back is posted so that it runs after view creation has finished.
            if (handleUrl(url)) {
                view.post { NavigationUtils.navigateBack(this) }
            } else {
                binding.webview.loadUrl(url)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun configureWebSettings() {
        with(binding.webview.settings) {
            // Removes Share and Web Search from the text-selection menu.
            setDisabledActionModeMenuItems(WebSettings.MENU_ITEM_SHARE or WebSettings.MENU_ITEM_WEB_SEARCH)

            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = false
            allowContentAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            // With multiple windows on, target=_blank links and window.open reach
            // ChromeClient.onCreateWindow instead of replacing the current page.
            setSupportMultipleWindows(true)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (viewModel.allowsFileOpen) {
            // This switch is static and affects every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // The key must match the one used in onSaveInstanceState, or the restore in onViewCreated
        // never finds the bundle.
        savedWebViewState = savedInstanceState?.getBundle("savedWebviewStateKey")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears session cookies for the whole app each time this view goes away. The null
        // callback means the result is not reported.
        CookieManager.getInstance().removeSessionCookies(null)
        binding.webview.destroy()
    }


    /**
     * pauseTimers is process-wide and pauses JavaScript timers in all WebViews, which resumeTimers
     * in onResume undoes. The receiver is unregistered here to mirror its registration in
     * onResume.
     */
    override fun onPause() {
        super.onPause()

        binding.webview.run {
            onPause()
            pauseTimers()
        }

        activity?.unregisterReceiver(downloadReceiver)
    }

    override fun onResume() {
        super.onResume()

        binding.webview.run {
            onResume()
            resumeTimers()
        }

        // This is the same action that the receiver checks against
        // DownloadManager.ACTION_DOWNLOAD_COMPLETE, so downloads that finish while the fragment is
        // paused are not handled.
        val intentFilter = IntentFilter("android.intent.action.DOWNLOAD_COMPLETE")

        activity?.registerReceiver(
            downloadReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Stores the bundle captured by the latest onStop, or the one restored in onCreate, instead of
     * asking the WebView for its state again.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBundle("savedWebviewStateKey", savedWebViewState)
    }

    /**
     * Captures the WebView's history and page state in memory, so a view recreated from the back
     * stack can restore it even when onSaveInstanceState is never called.
     */
    final override fun onStop() {
        super.onStop()

        val stateBundle = Bundle()
        binding.webview.saveState(stateBundle)
        savedWebViewState = stateBundle
    }

    fun handleUrl(url: String): Boolean {
        val context = this.context ?: return false
        val deepLinkScheme = context.resources.getString(R.string.deeplink_scheme)

        return when {
            url.startsWith(deepLinkScheme) -> true.also {
                openUrl(context, url)
            }

            url.startsWith("file:///") -> false

            !url.startsWith("https://") -> true.also {
                openUrl(context, url)
            }

            url.endsWith(".pdf") -> true.also {
                openUrl(context, url)
            }

            else -> false
        }

    }

    companion object {
        /**
         * Opens the string with ACTION_VIEW. When no app can handle it, the failure is only logged
         * through the global scope's logger and the caller still sees the URL as handled.
         */
        fun openUrl(context: Context, data: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.warn("Couldn't find activity for $data")
            }
        }
    }

    inner class ViewClient : WebViewClient() {
        override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
            viewModel.handlers.forEach { it::class }

            // Recomputed on every history change, so the back callback stays in step with the
            // WebView's own back stack.
            backCallback.isEnabled = view.canGoBack()

            super.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onFormResubmission(view: WebView, dontResend: Message?, resend: Message?) {
            viewModel.handlers.forEach { it::class }

            super.onFormResubmission(view, dontResend, resend)
        }

        override fun onLoadResource(view: WebView, url: String?) {
            viewModel.handlers.forEach { it::class }

            super.onLoadResource(view, url)
        }

        override fun onPageCommitVisible(view: WebView, url: String?) {
            viewModel.handlers.forEach { it::class }

            super.onPageCommitVisible(view, url)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            viewModel.handlers.forEach { it::class }

            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // Runs a script that declares the global LEAP_MOBILE_APP_WEBVIEW each time a page load
            // starts; the null callback means its result is never checked.
            view.evaluateJavascript("const LEAP_MOBILE_APP_WEBVIEW = true;", null)

            viewModel.handlers.forEach { it::class }

            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
            viewModel.handlers.forEach { it::class }

            super.onReceivedClientCertRequest(view, request)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            viewModel.handlers.forEach { it::class }

            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView,
            handler: HttpAuthHandler,
            host: String?,
            realm: String?
        ) {
            viewModel.handlers.forEach { it::class }

            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
            viewModel.handlers.forEach { it::class }

            super.onReceivedHttpError(view, request, response)
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedLoginRequest(view: WebView, realm: String?, account: String?, args: String?) {
            viewModel.handlers.forEach { it::class }

            super.onReceivedLoginRequest(view, realm, account, args)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            viewModel.handlers.forEach { it::class }

            super.onReceivedSslError(view, handler, error)
        }

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            viewModel.handlers.forEach { it::class }

            return super.onRenderProcessGone(view, detail)
        }

        override fun onSafeBrowsingHit(
            view: WebView,
            request: WebResourceRequest,
            threatType: Int,
            response: SafeBrowsingResponse
        ) {
            viewModel.handlers.forEach { it::class }

            super.onSafeBrowsingHit(view, request, threatType, response)
        }

        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            viewModel.handlers.forEach { it::class }

            super.onScaleChanged(view, oldScale, newScale)
        }

        override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
            viewModel.handlers.forEach { it::class }

            super.onUnhandledKeyEvent(view, event)
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            viewModel.handlers.forEach { it::class }

            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
            viewModel.handlers.forEach { it::class }

            return super.shouldOverrideKeyEvent(view, event)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            viewModel.handlers.forEach { it::class }

            val url = request.url.toString()
            // Returning true cancels the WebView's own load, and false lets it proceed, so every
            // navigation follows handleUrl's rules.
            return handleUrl(url)
        }
    }

    inner class ChromeClient : WebChromeClient() {

        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMessage: Message?
        ): Boolean {
            // The new-window mode comes from the layout data; any other data type or a null value
            // takes the intent path below.
            val data = this@WebViewFragment.data as? WebViewLayoutData
            // The link under the last touch, or an empty string when there is none, which fails
            // the https test below.
            val hrefUrl = view.hitTestResult.extra ?: ""

            if ((data?.newWindowMode == WebViewNewWindowMode.Push || data?.newWindowMode == WebViewNewWindowMode.Present) && hrefUrl.startsWith(
                    "https"
                )
            ) {
                data.newWindowMode.let {
                    val title = "$hrefUrl from ${data.analytics.screenName}"
                    val newModuleData = WebViewData(
                        url = hrefUrl,
                        newWindowMode = it,
                        analytics = ScreenNameAnalytics(title)
                    )
                    // Encodes the new page's data as JSON under the web-view feature key, so the
                    // router builds another WebView screen from it.
                    val featureInfo = FeatureInfo(
                        WebViewFeature.featureKey,
                        newModuleData.encodeToJsonElement(),
                        null
                    )
                    val navigationRoute =
                        if (data.newWindowMode == WebViewNewWindowMode.Push) Route.Push(
                            featureInfo
                        )
                        else Route.Present(featureInfo)
                    viewModel.localization.openRoute(navigationRoute, this@WebViewFragment)
                }
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // When the hit test has no URL, the intent carries no data.
                    intent.data = view.hitTestResult.extra?.toUri()
                    view.context.startActivity(intent)

                } catch (ignored: Throwable) {
                    val popupWebView = WebView(view.context).apply {
                        webViewClient = ExternalLinkWebViewClient(view)
                    }
                    val transport = resultMessage?.obj as? WebView.WebViewTransport
                    transport?.webView = popupWebView
                    resultMessage?.sendToTarget()
                }
            }
            // True in every branch, telling the WebView that the request for a new window was
            // handled.
            return true
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // Proceeds only when the permission list from getRequestedPermissions includes coarse
            // location. Otherwise the callback is not invoked here.
            val hasLocationPermission =
                getRequestedPermissions(viewModel.storage, requireContext()).contains(Manifest.permission.ACCESS_COARSE_LOCATION)
            if (hasLocationPermission) {
                lifecycleScope.launch {
                    GeoLocationPermissionCoroutine(viewModel, this@WebViewFragment, callback, origin).run()
                }
            }
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // A detached fragment returns at once and leaves the request unanswered.
            val context = this@WebViewFragment.context ?: return
            val hasCameraPermission =
                getRequestedPermissions(viewModel.storage, context).contains(Manifest.permission.CAMERA)
            val hasCameraResource =
                request.resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)

            // Both checks must pass, so a request for audio capture alone is not answered here.
            if (hasCameraPermission && hasCameraResource) {
                lifecycleScope.launch {
                    CameraPermissionRequestCoroutine(viewModel, this@WebViewFragment, request).run()
                }
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            // Progress callbacks can arrive after the view is gone, and touching binding then
            // would fail.
            if (!isAdded || this@WebViewFragment.view == null) return

            with(binding.progressIndicator) {
                setProgressCompat(newProgress, true)
            }

            // The bar is hidden only at exactly 100; every other value keeps it visible, including
            // the return to a low value when a new load starts.
            if (newProgress == 100) {
                binding.progressIndicator.hide()
            } else {
                binding.progressIndicator.show()
            }
        }
        override fun getDefaultVideoPoster(): Bitmap? {
            // When the platform supplies no poster, a blank 50×50 ARGB bitmap is created on each
            // call.
            if (super.getDefaultVideoPoster() == null) {
                return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
            }
            return super.getDefaultVideoPoster()
        }
    }

    /**
     * Handles each download-complete broadcast: it looks up the download by id, opens successful
     * PDF downloads, and then clears the loading flag.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                // Falls back to 0 when the broadcast has no id extra.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val query = DownloadManager.Query().apply {
                    setFilterById(downloadId)
                }
                val cursor = downloadManager.query(query)

                // An empty cursor skips straight to close and the reset of the loading flag.
                if (cursor.moveToFirst()) {
                    try {
                        val statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                        val status = cursor.getInt(statusIndex)
                        val mediaTypeIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE)
                        val mediaType = cursor.getString(mediaTypeIndex)

                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // A substring match, so a media type such as "application/pdf"
                            // qualifies. Any error in this block, such as a missing column or a
                            // null media type, is caught and logged.
                            if (mediaType.contains("pdf")) {
                                val uriIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)
                                val uri = cursor.getString(uriIndex).toUri()
                                viewModel.openFile(context, uri, mediaType)
                                // When the view model is still marked as loading, the screen is
                                // left once the file has been opened.
                                if (viewModel.isLoading) activity?.onBackPressed()
                            }
                        }
                    } catch (e: Exception) {
                        viewModel.logger.warn("Could not open downloaded file")
                    }
                }
                // The cursor is closed and the loading flag cleared for every completion that
                // reaches this point, whether the download succeeded, failed or was not a PDF.
                cursor.close()
                viewModel.isLoading = false
            }
        }
    }
}
