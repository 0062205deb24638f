/*
 * Declares the contract for wiring a screen's navigation buttons, plus two click listeners. The
 * back listener forwards a tap to the host activity's back dispatcher. The close listener hands
 * the fragment to NavigationUtils.navigateBack.
 */
package app.navigation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface NavigationControls {
    fun bindButtons()

    companion object

    class BackClickListener(private val host: FragmentActivity?) : View.OnClickListener {
        override fun onClick(view: View) {
            // A null host makes this tap do nothing.
            host?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    class CloseClickListener(private val layout: Fragment) : View.OnClickListener {
        override fun onClick(view: View) {
            NavigationUtils.navigateBack(layout)
        }
    }
}
