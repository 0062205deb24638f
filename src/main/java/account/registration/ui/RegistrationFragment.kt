/*
 * Shows a registration web page in a WebView and reacts to what the page reports back. The
 * registration view model prepares a result holding a URL and cookies. The cookies are stored, and
 * CookieCallback loads the URL from the callback of the last cookie. Separately, the WebView is
 * made visible after a one-second delay. Messages from the page come through a JavaScript
 * interface; once the view model accepts one and the account view model reports registration, the
 * fragment opens the next feature or pops the back stack. A device-linking URL reruns preparation
 * with another page.
 */
package account.registration.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.lifecycle.lifecycleScope
import app.dialogs.RouteNavigator
import app.modules.RegistrationBridge
import app.modules.RegistrationViewModel
import com.allevan.pelvalia.account.registration.model.RegistrationResponse
import app.ui.viewBinding
import com.allevan.pelvalia.account.registration.initializer.RegistrationData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import context.GlobalContextHolder
import app.params.ParamsHolder
import app.prepare.PrepareResult
import app.resolve.ResolverUtils
import app.ui.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class RegistrationFragment : Fragment() {
    /**
     * The resolved pair's second element is used as the factory when it is a
     * ViewModelProvider.Factory; otherwise a new ViewModelFactory is built.
     */
    private val registrationViewModel: RegistrationViewModel by viewModels {
        (
            GlobalContextHolder.get().resolveProvider(
                ViewModelFactory::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            )
        ).second as? ViewModelProvider.Factory ?: ViewModelFactory()
    }

    /**
     * Uses the same factory lookup as registrationViewModel.
     */
    private val accountViewModel: AccountViewModel by viewModels {
        (
            GlobalContextHolder.get().resolveProvider(
                ViewModelFactory::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            )
        ).second as? ViewModelProvider.Factory ?: ViewModelFactory()
    }

    // Setup WebView cookies from prepare result
    private fun setupCookies(result: PrepareResult) {
        val url = result.url
        val cookies = result.cookies

        // With no cookies there are no setCookie callbacks, so CookieCallback would never load the
        // page; it has to be loaded here.
        if (cookies.isEmpty()) {
            // No cookies, just load the URL
            binding.webView.loadUrl(url)
        } else {
            // Setup WebView with cookies
            binding.webView.clearCache(false)
            // Each cookie's callback carries its index, and only the callback whose index equals
            // the last index loads the URL; with three cookies, that is the callback for index 2.
            val cookieManager = CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(binding.webView, true)
            }

            // Apply each cookie with a callback that knows its position
            cookies.forEachIndexed { index, cookie ->
                cookieManager.setCookie(url, cookie, CookieCallback(index, result, this))
            }
        }
    }

    /**
     * Only ever set to true, in delayedRegistrationReady.
     */
    private var registrationReady: Boolean = false

    /**
     * Internal so that CookieCallback can reach the WebView.
     */
    internal val binding: FragmentRegistrationBinding by viewBinding(FragmentRegistrationBinding::inflate)

    /**
     * Waits one second, then marks registration as ready on the main thread.
     */
    private suspend fun delayedRegistrationReady() {
        delay(1000L)
        // The WebView's visibility is changed on the main thread.
        withContext(Dispatchers.Main) {
            registrationReady = true
            onRegistrationReady()
        }
    }

    private suspend fun runRegistration() {
        startRegistration()
    }

    private suspend fun startRegistration() {
        // A null result ends the attempt with nothing loaded, but the delayed reveal still makes
        // the WebView visible.
        val result = registrationViewModel.prepareRegistration(data.registrationUrl) ?: return
        withContext(Dispatchers.Main) {
            setupCookies(result)
        }
    }

    private fun onRegistrationReady() {
        binding.webView.isVisible = registrationReady
    }

    /** The feature's data: a device-linking page to load instead, the feature to open on success. */
    private val data: RegistrationData by lazy {
        // With no argument under DATA, a default RegistrationData is used.
        arguments?.getString(DATA)?.let { Json.decodeFromString(RegistrationData.serializer(), it) } ?: RegistrationData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.webView.settings.javaScriptEnabled = true
        // Each message from the page starts onPageMessage in its own coroutine because that method
        // suspends.
        binding.webView.addJavascriptInterface(RegistrationBridge { lifecycleScope.launch { onPageMessage(it) } }, BRIDGE)
        // Preparation and the one-second reveal run as two independent coroutines, so the reveal
        // does not wait for the page or its cookies.
        viewLifecycleOwner.lifecycleScope.launch { runRegistration() }
        viewLifecycleOwner.lifecycleScope.launch { delayedRegistrationReady() }
    }

    /** A device-linking page handed over by the "Pelvalia.DeviceLinking" command. */
    fun onDeviceLinkingUrl(url: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // lifecycleScope runs on the main thread, so setupCookies is called without switching
            // dispatchers.
            val result = registrationViewModel.prepareRegistration(url) ?: return@launch
            setupCookies(result)
        }
    }

    /** The page's answer: once this device is registered, the success feature opens, or the screen closes. */
    internal suspend fun onPageMessage(response: RegistrationResponse) {
        // Nothing happens unless the view model accepts the message.
        if (!registrationViewModel.onPageMessage(response)) return
        // Suspends until isRegistered emits true.
        accountViewModel.isRegistered.first { it }
        withContext(Dispatchers.Main) {
            val next = data.onSuccessFeatureInfo
            if (next != null) {
                GlobalContextHolder.resolve<RouteNavigator>().openFeatureWithState(this@RegistrationFragment, next)
            } else if (isAdded && parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        /**
         * Argument key whose value is RegistrationData encoded as JSON.
         */
        const val DATA = "registrationData"
        /** The page's side: window.PelvaliaBridge.postMessage(json), answered by [RegistrationBridge]. */
        const val BRIDGE = "PelvaliaBridge"
    }
}
