/*
 * Fragment inflating the navigation layout; frameLayoutId names its container frame.
 */
package navigation.feature

import com.allevan.floridasupercon.R
import androidx.fragment.app.Fragment

open class NavigationFragment : Fragment(R.layout.navigation_fragment) {
    val frameLayoutId = R.id.navigationFrameLayout
}
