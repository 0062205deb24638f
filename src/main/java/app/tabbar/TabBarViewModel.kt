/*
 * View model that exposes the tab bar's state store and its interface kit builder, and turns tab
 * bar layout items into fragments. An item yields a feature from an embedded display or from a
 * push or present route. External and execute routes yield none. Each feature goes through the
 * feature resolver, and any failure is logged and becomes null.
 */
package app.tabbar

import androidx.lifecycle.ViewModel
import context.GlobalContextHolder
import scope.ScopeResolver
import app.feature.initializer.FeatureResolver
import app.logging.errorWithDefaults
import metrics.PermissionsService
import app.press.IKViewBuilder
import com.allevan.lorroren.tabBar.viewmodel.TabBarState
import store.Store
import app.ui.setShouldColorNavigationBar
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route
import com.allevan.lorroren.tabBar.TabBarData
import com.allevan.lorroren.tabBar.TabBarLayoutData
import androidx.fragment.app.Fragment

class TabBarViewModel(
    private val handle: IKViewBuilder,
    private val scope: Store<TabBarState>,
    private val featureResolver: FeatureResolver,
    private val analytics: PermissionsService,
) : ViewModel() {
    /** The tab bar's state, which the fragment collects. */
    val store: Store<TabBarState> get() = scope

    /** Where the fragment and the tab bar dispatch their actions. */
    val actions: Store<TabBarState> get() = scope

    /** Provides the interface kit's colours, text styles, strings and images to the tab bar. */
    val contentWrapper: IKViewBuilder get() = handle

    /**
     * The output keeps the size and order of data.items, so entry i belongs to item i; an item
     * without a feature, or one whose feature fails, gives null.
     */
    fun resolveTabFeatures(data: TabBarLayoutData): List<Fragment?> {
        return data.items.map { item ->
            val featureInfo = when (val display = item.display) {
                is TabBarData.Display.Embedded -> display.feature
                is TabBarData.Display.Routing -> when (val route = display.route) {
                    is Route.Push -> route.feature
                    is Route.Present -> route.feature
                    is Route.External -> null
                    is Route.Execute -> null
                }
            }
            if (featureInfo != null) resolveFeature(featureInfo) else null
        }
    }

    fun resolveFeature(feature: FeatureInfo): Fragment? {
        return try {
            // Each created fragment is told not to colour the navigation bar, and a null from
            // createLayout is returned as null.
            featureResolver.createLayout(feature)?.apply { setShouldColorNavigationBar(false) }
        } catch (e: Throwable) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "Couldn't resolve feature $feature",
                e,
            )
            null
        }
    }
}
