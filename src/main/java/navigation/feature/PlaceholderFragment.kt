package navigation.feature

/**
 * The empty feature pushed by [NavigationFeature.showInNewStack]: it opens a new stack and hosts
 * the layout shown over the feature below it.
 */
class PlaceholderFragment : FeatureFragment()
