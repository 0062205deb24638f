/*
 * Deferred step registered by replaceOrShow on the target feature's child manager. When any
 * fragment attaches there, it calls showInNewStack, which pushes a placeholder carrying the layout
 * onto second.
 */
package navigation.feature

import androidx.fragment.app.FragmentManager
import app.transition.FragmentTransition
import androidx.fragment.app.Fragment

internal class ShowInNewStackAction(
    private val first: NavigationFeature<*>,
    private val layout: Fragment,
    private val second: NavigationFeature<*>,
    private val transition: FragmentTransition?
) : (FragmentManager, Fragment) -> Unit {
    override operator fun invoke(fm: FragmentManager, f: Fragment) {
        NavigationFeature.showInNewStack(
            transition,
            layout,
            second
        )
    }
}
