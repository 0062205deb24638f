/*
 * Deferred step for showBottomSheet: once a fragment attaches to the parent manager, it shows the
 * layout inside the bottom sheet dialog's container.
 */
package navigation.feature

import androidx.fragment.app.FragmentManager
import app.fragment.BottomSheetDialogFragment
import androidx.fragment.app.Fragment

internal class ShowLayoutAction(
    private val sheet: BottomSheetDialogFragment,
    private val layout: Fragment
) : (FragmentManager, Fragment) -> Unit {
    override operator fun invoke(fm: FragmentManager, f: Fragment) {
        sheet.showLayout(layout, null)
    }
}
