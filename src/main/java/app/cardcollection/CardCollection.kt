/*
 * Turns card collection parameters into a horizontally scrolling row of tappable cards under an
 * optional title. CardCollectionWidget orders the items, keeps those whose conditions are met, and
 * localizes their texts into CardItem values. It then hands them, with a tap handler, to
 * CardCollectionList, which lays out each card through CardItemContent. The condition flow is
 * collected as state, so the row recomposes whenever the set of met items changes.
 */
package app.cardcollection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.dialogs.RouteNavigator
import app.press.CompositionLocals.LocalLocalizationService
import com.allevan.lorroren.widgets.initializer.CardCollectionItemStyle
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters
import localization.localize
import metrics.PermissionsService
import widgetfactory.WidgetImage
import widgetfactory.visibleItems
import widgetfactory.metItems
import widgetfactory.weightedOrder

/**
 * The card collection widget (its restart lambda is [CardCollectionComposable]): the title over the
 * cards whose conditions are met, a tap handled by [LinkTapHandler].
 */
@Composable
fun CardCollectionWidget(
    routeController: RouteNavigator,
    metrics: PermissionsService,
    conditionChecker: ConditionSetChecker,
    screenName: String,
    parameters: CardCollectionWidgetParameters,
    origin: Fragment,
    modifier: Modifier,
) {
    val localization = LocalLocalizationService.current
    // A missing localization service or a missing translation leaves the raw key as the text.
    val text = { key: String -> localization?.localize(key) ?: key }
    // The remember is keyed on parameters, so whatever order weightedOrder returns stays fixed
    // across recompositions and changes only with new parameters.
    val ordered = remember(parameters) { parameters.items.weightedOrder(parameters.randomize) }
    val shown = remember(parameters) { visibleItems(ordered, conditionChecker) }
    // The initial value is computed at once by metItems, so the first frame already shows cards
    // before the flow emits. An item with a null onTap gets an empty id, which later disables its
    // click.
    val cards = shown.collectAsState(initial = remember(parameters) { metItems(ordered, conditionChecker) }).value.map {
        CardItem(it.onTap.orEmpty(), it.style, text(it.accessibilityLabel), it.label?.let(text), it.analytics)
    }
    CardCollectionList(CardCollectionState(ArrayList(cards), parameters.title?.let(text)), LinkTapHandler(routeController, origin, metrics, screenName), modifier)
}

/**
 * The title over a row of the cards (its restart lambda is [CardCollectionRenderer]).
 */
@Composable
fun CardCollectionList(state: CardCollectionState, onTap: (String, CardCollectionWidgetParameters.Analytics) -> Unit, modifier: Modifier) {
    Column(modifier) {
        state.title?.let { Text(it, Modifier.padding(16.dp, 8.dp)) }
        // The row has its own remembered scroll state, so cards past the screen width are reached
        // by swiping.
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            state.items.forEach { CardItemContent(it, onTap) }
        }
    }
}

/**
 * One card (its restart lambda is [CardCollectionWrapper]): its image, its label hidden from
 * accessibility ([CardCollectionSemantics]) as the card carries the description; a card with a
 * route link reports its tap through [AnalyticsClickAction].
 */
@Composable
fun CardItemContent(item: CardItem, onTap: (String, CardCollectionWidgetParameters.Analytics) -> Unit) {
    val tap = AnalyticsClickAction(onTap, item)
    // Every card is a fixed 140 by 100 dp box with a light blue fill. A card with an empty id
    // can't be clicked, and the content description covers the whole card.
    Box(
        Modifier.padding(8.dp).size(140.dp, 100.dp).background(Color(0xFFDDE6F3))
            .clickable(enabled = item.id.isNotEmpty()) { tap.invoke() }.semantics { contentDescription = item.contentDescription },
        contentAlignment = Alignment.BottomStart,
    ) {
        // Only the backgroundImage and icon types draw an image, and only when that type's image
        // is set; otherwise only the label shows.
        when (item.style.type) {
            CardCollectionItemStyle.backgroundImage -> item.style.backgroundImage?.let { WidgetImage(it, null, Modifier.size(140.dp, 100.dp)) }
            // The icon is pinned to the top start corner, padded 18 dp horizontally and 24 dp
            // vertically, at 60 dp square.
            CardCollectionItemStyle.icon -> item.style.icon?.let { WidgetImage(it, null, Modifier.align(Alignment.TopStart).padding(18.dp, 24.dp).size(60.dp)) }
        }
        // The label is drawn last in the box, so it sits over any image at the bottom start
        // corner, always in black.
        item.label?.let { Text(it, Modifier.padding(8.dp).semantics(properties = CardCollectionSemantics()), color = Color.Black) }
    }
}
