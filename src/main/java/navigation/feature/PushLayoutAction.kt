package navigation.feature

import androidx.fragment.app.FragmentManager
import i5.l_2
import i5.n_2

internal class PushLayoutAction(
    private val feature: NavigationFeature<*>,
    private val layout: l_2,
    private val tag: String?
) : (FragmentManager, n_2) -> Unit {
    /**
     * Deferred path of showLayout; fm and f are ignored, and the stored tag is kept.
     */
    override operator fun invoke(fm: FragmentManager, f: n_2) {
        feature.showInContainer(layout, tag)
    }
}
