/*
 * Builds the carousel widget's Compose presenter from its JSON params: a horizontally scrolled row
 * of images, each as wide as the screen and shaped by the configured ratio. The image order is
 * drawn once in createPresenter, so recompositions keep it. Which images show follows the
 * condition checker's flow, seeded with the items whose conditions are met at creation. An image
 * with an onTap link becomes clickable and hands the link to a LinkTapHandler built from globally
 * resolved services, the fragment and the widget id.
 */
package widgetfactory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.VeldeNiaCarouselWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull
import widgets.indexed.IndexedWidget
import widgettype.CarouselWidget
import app.carousel.LinkTapHandler
import context.GlobalContextHolder

/**
 * The carousel widget's factory: a sideways-scrolled row of screen-wide images, those whose
 * conditions are met, at the widget's ratio; with randomize, in a weighted random order. A tapped
 * image opens its route link and is tracked (the first commit's LinkTapHandler).
 */
class CarouselWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : ComposeOnlyWidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = CarouselWidget.key

    override fun parseConfig(json: JsonElement): VeldeNiaCarouselWidgetParameters =
        this.json.decodeFromJsonElement(VeldeNiaCarouselWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        // Ordering happens outside the composable, so a randomized order stays fixed for this
        // presenter's life; without randomize the configured order is kept as is.
        val ordered = params.images.weightedOrder(params.randomize)
        val shown = visibleItems(ordered, checker)
        val label = localization.localizeOrNull(params.accessibilityLabel)
        return composePresenter {
            // The remembered initial list is computed once per composition, so the first frame
            // shows the met images rather than an empty row before the flow emits.
            val images = shown.collectAsState(initial = remember { metItems(ordered, checker) }).value
            // Every image takes the full screen width in dp, and the ratio sets its height: a 360
            // dp screen at ratio 2 gives 180 dp tall images.
            val width = LocalConfiguration.current.screenWidthDp.dp
            Row(Modifier.horizontalScroll(rememberScrollState()).semantics { label?.let { contentDescription = it } }) {
                images.forEach { image ->
                    val tap = image.onTap?.let { onTap ->
                        Modifier.clickable { LinkTapHandler(GlobalContextHolder.resolve(), callback, GlobalContextHolder.resolve(), id)(onTap) }
                    }
                    // An image without onTap gets the plain Modifier, so it has no click handling.
                    WidgetImage(image.imageName, localization.localize(image.accessibilityLabel), Modifier.width(width).aspectRatio(params.ratio).then(tap ?: Modifier))
                }
            }
        }
    }
}
