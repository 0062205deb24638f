/*
 * Parses the image widget's JSON params and wraps a VeldeNiaRenderer for them in a Compose
 * presenter. The renderer is built once per createPresenter call from the params, the fragment,
 * the widget id and a route navigator and permissions service taken from the global context. The
 * composable only calls the renderer's content inside a padded 2:1 box.
 */
package widgetfactory

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.dialogs.RouteNavigator
import app.press.CompositionLocals
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import metrics.PermissionsService
import veldenia.VeldeNiaContent
import veldenia.VeldeNiaRenderer
import widgets.indexed.IndexedWidget
import widgettype.ImageWidget

/**
 * The image widget's factory: the first commit's [VeldeNiaRenderer] gives its [VeldeNiaContent], which draws it (in night mode the dark
 * image when there is one; a tap is reported under the "image_widget" category, then opens the route).
 */
class ImageWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : ComposeOnlyWidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = ImageWidget.key

    override fun parseConfig(json: JsonElement): ImageWidgetParameters =
        this.json.decodeFromJsonElement(ImageWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        // Both services are resolved here, at presenter creation rather than at tap time, so the
        // global context must already hold them when the widget is built.
        val renderer = VeldeNiaRenderer(params, callback, id, GlobalContextHolder.resolve<RouteNavigator>(), GlobalContextHolder.resolve<PermissionsService>())
        return composePresenter {
            // Supplies this adapter's localization service as the composition local for everything
            // the renderer draws.
            CompositionLocalProvider(CompositionLocals.LocalLocalizationService provides localization) {
                // Padding comes before aspectRatio, so the 2:1 box sits inside it: 328 dp of width
                // left after padding gives a 164 dp tall image.
                renderer.content(
                    Modifier.padding(16.dp, 8.dp).aspectRatio(2f),
                )
            }
        }
    }
}
