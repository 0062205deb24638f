package app.di6

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import kotlin.jvm.internal.Ref

/**
 * This [FragmentOnAttachListener] removes the listener held by [ref] from the
 * [FragmentManager], then invokes [action] with the attached [Fragment].
 */
private class SingleUseFragmentListener(
    val ref: Ref.ObjectRef<FragmentOnAttachListener?>,
    val action: (FragmentManager, Fragment) -> Unit
) : FragmentOnAttachListener {

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // Remove the listener before executing the action.
        ref.element?.let { fragmentManager.removeFragmentOnAttachListener(it) }
        // The listener is already removed at this point, so a fragment attached from inside action
        // does not trigger it again.
        action(fragmentManager, fragment)
    }
}
