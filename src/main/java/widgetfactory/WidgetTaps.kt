package widgetfactory

import analytics.widgetTapEvent
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.fragment.app.Fragment
import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import app.conditions.ConditionSetProvider
import app.conditions2.ConditionSetChecker
import app.dialogs.RouteNavigator
import app.extensions.Weighted
import app.press.rememberImagePainter
import app.resolve.resolveOrNull
import app.tabs.items.EventName
import com.allevan.lorroren.navigation.route.Route
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import metrics.PermissionsService
import app.extensions.shuffleWithSeed
import kotlin.random.Random

/**
 * A widget tap: reports it as "widget_collection/widget_tap" under the widget's category, then
 * opens [route]. Nothing opens without a route.
 */
internal fun openWidgetRoute(route: Route?, origin: Fragment, widgetCategory: String, itemName: String?, screenName: String) {
    val scope = GlobalContextHolder.get()
    scope.resolveOrNull<PermissionsService>()?.track(
        WidgetEventAnalytics(EventName.widgetTapEvent(), WidgetAnalyticsParams.buildParams(widgetCategory, itemName, screenName, null))
    )
    route ?: return
    scope.resolveOrNull<RouteNavigator>()?.openRoute(route, origin)
}

/**
 * As [openWidgetRoute], for the route that [routeLink] names in the links recipe (its params as a
 * query, "schedule-item?scheduleItemId=5", as the route navigator reads a link by name).
 */
internal fun openWidgetRouteLink(routeLink: String, origin: Fragment, widgetCategory: String, itemName: String?, screenName: String) {
    openWidgetRoute(null, origin, widgetCategory, itemName, screenName)
    GlobalContextHolder.get().resolveOrNull<RouteNavigator>()?.openFeatureByName(origin, routeLink)
}

/**
 * An image of the assets configuration, cropped to its box.
 */
@Composable
internal fun WidgetImage(name: String, accessibilityLabel: String?, modifier: Modifier) =
    Image(rememberImagePainter(name), accessibilityLabel, modifier, contentScale = ContentScale.Crop)

/**
 * The items whose conditions are met, in their order; an item without conditions is always in.
 */
internal fun <T : ConditionSetProvider> visibleItems(items: List<T>, checker: ConditionSetChecker): Flow<List<T>> {
    if (items.isEmpty()) return flowOf(emptyList())
    val flows = items.map { item -> item.conditionSet?.let { checker.checkFlow(it) } ?: flowOf(true) }
    return combine(flows) { met -> items.filterIndexed { i, _ -> met[i] } }
}

/**
 * The items whose conditions are met now, which a widget draws until [visibleItems] emits: drawn
 * empty first, a widget last in a RecyclerView widget collection (a list's cell) was never laid out.
 */
internal fun <T : ConditionSetProvider> metItems(items: List<T>, checker: ConditionSetChecker): List<T> =
    items.filter { item -> item.conditionSet?.let { checker.isMet(it) } ?: true }

/**
 * With randomize, a weighted random order (key -ln(u) / weight, ascending), fixed once drawn.
 */
internal fun <T : Weighted> List<T>.weightedOrder(randomize: Boolean, random: Random = Random): List<T> =
    if (!randomize) this else shuffleWithSeed(random.nextLong())
