/*
 * Deferred step for NavigationFeature.showLayout: when a fragment attaches, it shows the layout in
 * the feature's container, whichever fragment and manager fired.
 */
package navigation.feature

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment

internal class PushLayoutAction(
    private val feature: NavigationFeature<*>,
    private val layout: Fragment,
    private val tag: String?
) : (FragmentManager, Fragment) -> Unit {
    override operator fun invoke(fm: FragmentManager, f: Fragment) {
        feature.showInContainer(layout, tag)
    }
}
