/*
 * Builds the grid widget from an image collection. Items are put into weighted order once,
 * randomized if the params ask for it. They are then filtered by their conditions twice: into a
 * starting list computed at once, and into a flow that updates the grid when conditions change.
 * Visible images are laid out two per row with equal weight, and each opens its own route link.
 */
package bindings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.ImageCollectionWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull
import widgetfactory.WidgetImage
import widgetfactory.openWidgetRouteLink
import widgetfactory.visibleItems
import widgetfactory.metItems
import androidx.compose.runtime.remember
import widgetfactory.weightedOrder
import widgets.indexed.IndexedWidget
import widgettype.GridWidget
import widgetfactory.composePresenter
import widgetfactory.ComposeOnlyWidgetFactory

/**
 * The grid widget's factory: an image collection, an optional title over the images whose
 * conditions are met, two a row, each with its label; a tapped image opens its route link.
 */
class GridWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : ComposeOnlyWidgetFactory {

    /**
     * The key this factory is registered under, taken from GridWidget.
     */
    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = GridWidget.key

    /**
     * this.json is the injected Json instance; the parameter named json shadows it.
     */
    override fun parseConfig(json: JsonElement): ImageCollectionWidgetParameters =
        this.json.decodeFromJsonElement(ImageCollectionWidgetParameters.serializer(), json)

    /**
     * Ordering, the condition flow and the title are computed once per presenter, so a randomized
     * order stays fixed while the widget is shown.
     */
    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        // params.randomize decides whether weightedOrder shuffles the items.
        val ordered = params.items.weightedOrder(params.randomize)
        // A flow of the ordered items whose conditions are met, emitting again when the checker's
        // results change.
        val shown = visibleItems(ordered, checker)
        val title = localization.localizeOrNull(params.title)
        return composePresenter {
            // The remembered metItems list is the first value, so the grid does not start empty
            // before the flow emits.
            val images = shown.collectAsState(initial = remember { metItems(ordered, checker) }).value
            Column(Modifier.padding(8.dp)) {
                title?.let { Text(it, Modifier.padding(8.dp)) }
                // Example: five visible images give rows of 2, 2 and 1. In the last row the single
                // item, with weight 1, fills the whole row width.
                images.chunked(2).forEach { row ->
                    Row { row.forEach { item -> Item(item, callback, id, Modifier.weight(1f)) } }
                }
            }
        }
    }

    /**
     * screenName receives the widget id from createPresenter, and that id is used as the analytics
     * screen name.
     */
    @Composable
    private fun Item(item: ImageCollectionWidgetParameters.Item, origin: Fragment, screenName: String, modifier: Modifier) {
        // Each item tracks its own analytics item name under "image_collection_widget" and opens
        // its own onTap route link.
        Column(modifier.padding(8.dp).clickable { openWidgetRouteLink(item.onTap.routeLink, origin, "image_collection_widget", item.onTap.analytics.itemName, screenName) }) {
            // Images are square and fill the cell width.
            WidgetImage(item.imageName, localization.localizeOrNull(item.accessibilityName), Modifier.fillMaxWidth().aspectRatio(1f))
            // The label is optional; no text line is drawn without it.
            item.label?.let { Text(localization.localize(it)) }
        }
    }
}
