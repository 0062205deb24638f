/*
 * Wraps the inflated registration layout, whose root is a FrameLayout, and exposes the web view
 * found in it by id.
 */
package account.registration.ui

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.allevan.floridasupercon.R

/**
 * Binding of R.layout.fragment_registration: the registration page's web view.
 */
class FragmentRegistrationBinding private constructor(private val root: FrameLayout) : ViewBinding {
    val webView: WebView = root.findViewById<WebView>(R.id.webView) as WebView

    override fun getRoot(): FrameLayout = root

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller must add getRoot() to its
         * own container; the cast fails if the layout's root is not a FrameLayout.
         */
        fun inflate(inflater: LayoutInflater): FragmentRegistrationBinding =
            FragmentRegistrationBinding(inflater.inflate(R.layout.fragment_registration, null, false) as FrameLayout)
    }
}
