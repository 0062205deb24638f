package navigation

import androidx.fragment.app.Fragment
import app.dialogs.RouteNavigator
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.rootview.RootViewStore

/**
 * The screen that a navigation starts from: the fragment that causes it.
 */
class NavigationContext(val fragment: Fragment)

/**
 * Opens [featureInfo] from [context]'s fragment or, with no context (a prompt that no screen
 * causes), from the root layout; nothing opens before the root layout is published.
 */
fun RouteNavigator.openFeatureWithFlags(context: NavigationContext?, featureInfo: FeatureInfo, flags: Int) {
    val cause = context?.fragment ?: RootViewStore.rootState.value ?: return
    openFeatureWithFlags(cause, featureInfo, flags)
}
