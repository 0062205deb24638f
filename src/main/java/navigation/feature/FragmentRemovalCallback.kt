package navigation.feature

import androidx.fragment.app.FragmentManager
import app.transition.FragmentTransition
import i5.g0_2
import i5.l_2
import i5.n_2
import kotlin.jvm.internal.Ref

internal class FragmentRemovalCallback(
    private val feature: PlaceholderFragment,
    private val ref: Ref.ObjectRef<g0_2>,
    private val layout: l_2,
    private val transition: FragmentTransition?
) : g0_2 {
    /**
     * Acts only for its own placeholder. It removes itself from fm.q through ref, so it fires
     * once, and then shows the layout.
     */
    override fun J(fm: FragmentManager, f: n_2) {
        if (f === feature) {
            ref.element?.let { fm.q.remove(it) }
            feature.G().b(EmptyFragmentCallback())
            feature.showLayout(layout, null)
        }
    }
}
