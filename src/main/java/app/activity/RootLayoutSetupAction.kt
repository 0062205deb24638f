/*
 * Hides the loading overlay, registers an attach listener flagged as restored, and replaces the
 * activity's container with the given fragment, returning the fragment manager used.
 */
package app.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

internal class RootLayoutSetupAction(
    private val activity: MainActivityBase, private val container: Fragment
) {

    fun run(): FragmentManager {
        activity.rootBinding.value.root.visibility = View.GONE
        val manager = activity.supportFragmentManager.apply {
            addFragmentOnAttachListener(
                loadingCallback(FragmentAttachListener(true, activity))
            )
        }
        // commitAllowingStateLoss lets the replace go ahead even after state was saved.
        manager.beginTransaction()
            .replace(
                activity.getContainerId(), container
            ).commitAllowingStateLoss()
        return manager
    }
}
