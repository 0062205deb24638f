/*
 * Attach listener that finishes showInNewStack. When the placeholder itself attaches, it
 * unregisters itself through the shared ref, installs an empty listener on the placeholder's child
 * manager and shows the layout there. Attachments of other fragments are ignored.
 */
package navigation.feature

import androidx.fragment.app.FragmentManager
import app.transition.FragmentTransition
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref

internal class FragmentRemovalCallback(
    private val feature: PlaceholderFragment,
    private val ref: Ref.ObjectRef<FragmentOnAttachListener>,
    private val layout: Fragment,
    private val transition: FragmentTransition?
) : FragmentOnAttachListener {
    override fun onAttachFragment(fm: FragmentManager, f: Fragment) {
        if (f === feature) {
            ref.element?.let { fm.removeFragmentOnAttachListener(it) }
            feature.childFragmentManager.addFragmentOnAttachListener(EmptyFragmentCallback())
            feature.showLayout(layout, null)
        }
    }
}
