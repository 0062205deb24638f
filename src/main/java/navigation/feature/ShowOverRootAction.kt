package navigation.feature

import androidx.fragment.app.FragmentManager
import app.transition.FragmentTransition
import i5.l_2
import i5.n_2

internal class ShowOverRootAction(
    private val first: NavigationFeature<*>,
    private val second: NavigationFeature<*>,
    private val layout: l_2,
    private val transition: FragmentTransition?
) : (FragmentManager, n_2) -> Unit {
    /**
     * Deferred path of showOverRoot: calls replaceOrShow with the root feature once the callback
     * fires.
     */
    override operator fun invoke(fm: FragmentManager, f: n_2) {
        first.replaceOrShow(transition, layout, second)
    }
}
