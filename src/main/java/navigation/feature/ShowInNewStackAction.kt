package navigation.feature

import androidx.fragment.app.FragmentManager
import app.transition.FragmentTransition
import i5.l_2
import i5.n_2

internal class ShowInNewStackAction(
    private val first: NavigationFeature<*>,
    private val layout: l_2,
    private val second: NavigationFeature<*>,
    private val transition: FragmentTransition?
) : (FragmentManager, n_2) -> Unit {
    /**
     * Deferred path of replaceOrShow: stacks the layout over second once the callback fires.
     */
    override operator fun invoke(fm: FragmentManager, f: n_2) {
        NavigationFeature.showInNewStack(
            transition,
            layout,
            second
        )
    }
}
