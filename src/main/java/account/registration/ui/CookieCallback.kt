package account.registration.ui

import android.webkit.ValueCallback
import app.prepare.PrepareResult

internal class CookieCallback(
    private val index: Int,
    private val result: PrepareResult,
    private val fragment: RegistrationFragment,
) : ValueCallback<Boolean> {
    // Once the last cookie is stored, the page is loaded.
    override fun onReceiveValue(value: Boolean?) {
        // The success flag is ignored; only the callback for the last index loads the page.
        if (index == result.cookies.lastIndex) {
            fragment.binding.webView.loadUrl(result.url)
        }
    }
}
