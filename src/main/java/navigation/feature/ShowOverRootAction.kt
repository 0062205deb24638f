/*
 * Deferred step for showOverRoot: when a fragment attaches to the root view's parent manager,
 * first retries replaceOrShow with second as the target, which may defer again.
 */
package navigation.feature

import androidx.fragment.app.FragmentManager
import app.transition.FragmentTransition
import androidx.fragment.app.Fragment

internal class ShowOverRootAction(
    private val first: NavigationFeature<*>,
    private val second: NavigationFeature<*>,
    private val layout: Fragment,
    private val transition: FragmentTransition?
) : (FragmentManager, Fragment) -> Unit {
    override operator fun invoke(fm: FragmentManager, f: Fragment) {
        first.replaceOrShow(transition, layout, second)
    }
}
