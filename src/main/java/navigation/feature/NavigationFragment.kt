package navigation.feature

import com.allevan.floridasupercon.R
import i5.l_2

open class NavigationFragment : l_2(R.layout.navigation_fragment) {
    /**
     * FeatureFragment returns this id as its containerId, so child layouts render here.
     */
    val frameLayoutId = R.id.navigationFrameLayout
}
