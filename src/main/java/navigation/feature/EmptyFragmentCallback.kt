/*
 * Attach listener with no behaviour; FragmentRemovalCallback installs it on the placeholder's
 * child manager before showing the layout there.
 */
package navigation.feature

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.Fragment

internal class EmptyFragmentCallback : FragmentOnAttachListener {
    override fun onAttachFragment(fm: FragmentManager, f: Fragment) {
        // Intentionally does nothing.
    }
}
