package navigation.feature

/**
 * Feature implementation means:
 * - a NavigationFragment
 * - with no other content
 *
 * @see [NavigationFeature] for details about NavigationFragment and NavigationFeature features.
 */
open class FeatureFragment : NavigationFragment(), NavigationFeature<FeatureFragment> {
    /**
     * Final so every FeatureFragment hosts children in navigationFrameLayout.
     */
    final override val containerId: Int
        get() = frameLayoutId
}
