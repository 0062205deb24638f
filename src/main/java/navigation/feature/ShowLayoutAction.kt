package navigation.feature

import androidx.fragment.app.FragmentManager
import app.fragment.BottomSheetFeatureFragment
import i5.l_2
import i5.n_2

internal class ShowLayoutAction(
    private val sheet: BottomSheetFeatureFragment,
    private val layout: l_2
) : (FragmentManager, n_2) -> Unit {
    /**
     * fm and f are ignored; the layout is shown with no tag when this runs.
     */
    override operator fun invoke(fm: FragmentManager, f: n_2) {
        sheet.showLayout(layout, null)
    }
}
