/*
 * Turns the links collection widget's JSON params into a Compose presenter: a full-width column
 * with an optional localized title and one text row per link. The link order is drawn once when
 * the presenter is created. The visible set follows the condition checker's flow, starting from
 * the links that are met at creation. Each row localizes its text and accessibility label,
 * remembered per link, and a tap passes the link's onTap name and the fragment to the route
 * navigator.
 */
package widgetfactory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.dialogs.RouteNavigator
import app.resolve.resolveOrNull
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.LinksCollectionWidgetParameters
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull
import widgets.indexed.IndexedWidget
import widgettype.LinksCollectionWidget

/**
 * The links collection widget's factory: each link whose conditions are met is a row that opens
 * the route its onTap names in the links recipe. With randomize, the links come in a weighted
 * random order, fixed for the widget's lifetime.
 */
class LinksCollectionWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : ComposeOnlyWidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = LinksCollectionWidget.key

    override fun parseConfig(json: JsonElement): LinksCollectionWidgetParameters =
        this.json.decodeFromJsonElement(LinksCollectionWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        // Ordered outside the composable, so recompositions reuse the same order instead of
        // shuffling again.
        val links = params.links.weightedOrder(params.randomize)
        val shown = visibleItems(links, checker)
        val title = localization.localizeOrNull(params.title)
        return composePresenter {
            // Seeding with the currently met links avoids drawing an empty column before the first
            // emission of the flow.
            val visible = shown.collectAsState(initial = remember { metItems(links, checker) }).value
            Column(Modifier.fillMaxWidth()) {
                // When localizeOrNull gives null, no title row is drawn at all.
                title?.let { Text(it, Modifier.padding(16.dp, 8.dp)) }
                visible.forEach { link -> LinkRow(link, callback) }
            }
        }
    }

    @Composable
    private fun LinkRow(link: LinksCollectionWidgetParameters.Link, origin: Fragment) {
        // A link whose text does not localize shows an empty string but still takes taps.
        val text = remember(link) { localization.localizeOrNull(link.text) ?: "" }
        // The accessibility label falls back to the visible text, so a screen reader announces the
        // link's text when no label localizes.
        val label = remember(link) { localization.localizeOrNull(link.accessibilityLabel) ?: text }
        Text(
            text,
            Modifier
                .fillMaxWidth()
                .semantics { contentDescription = label }
                .clickable { open(link, origin) }
                .padding(16.dp, 12.dp),
        )
    }

    /**
     * A link that names no route of the links recipe opens nothing; its params may come as a query.
     */
    private fun open(link: LinksCollectionWidgetParameters.Link, origin: Fragment) {
        // With no RouteNavigator bound, resolveOrNull gives null and the tap does nothing; the
        // navigator is looked up again on each tap.
        GlobalContextHolder.get().resolveOrNull<RouteNavigator>()?.openFeatureByName(origin, link.onTap)
    }
}
