package account.registration.ui

import android.webkit.CookieManager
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
     * Both view models come from the same factory in the global container and are scoped to this
     * fragment.
     */
    private val registrationViewModel: RegistrationViewModel by viewModels {
        ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(
                ViewModelFactory::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as ViewModelProvider.Factory
    }

    private val accountViewModel: AccountViewModel by viewModels {
        ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(
                ViewModelFactory::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as ViewModelProvider.Factory
    }

    // Setup WebView cookies from prepare result
    private fun setupCookies(result: PrepareResult) {
        val url = result.url
        val cookies = result.cookies

        // Without cookies the page loads at once; otherwise CookieCallback loads it after the last
        // cookie.
        if (cookies.isEmpty()) {
            // No cookies, just load the URL
            binding.webView.loadUrl(url)
        } else {
            // Setup WebView with cookies
            binding.webView.clearCache(false)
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
     * Stays false until delayedRegistrationReady runs; onRegistrationReady copies it to the
     * WebView's visibility.
     */
    private var registrationReady: Boolean = false

    internal val binding: FragmentRegistrationBinding by viewBinding()

    /**
     * Waits one second, then marks registration as ready on the main thread.
     */
    private suspend fun delayedRegistrationReady() {
        // Suspends without blocking the thread.
        delay(1000L)
        // The flag and the WebView are only touched on the main thread.
        withContext(Dispatchers.Main) {
            registrationReady = true
            onRegistrationReady()
        }
    }

    private suspend fun runRegistration() {
        startRegistration()
    }

    private suspend fun startRegistration() {
        // A null result ends registration without touching the WebView.
        val result = registrationViewModel.prepareRegistration() ?: return
        // setupCookies uses the WebView and CookieManager, so it must run on the main thread.
        withContext(Dispatchers.Main) {
            setupCookies(result)
        }
    }

    private fun onRegistrationReady() {
        binding.webView.isVisible = registrationReady
    }
}
