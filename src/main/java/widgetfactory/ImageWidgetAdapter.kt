package widgetfactory

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localizeOrNull
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView
import widgettype.ImageWidget

/**
 * The image widget's factory: in night mode the dark image shows when there is one; a tap opens
 * the widget's route and is reported under the "image_widget" category.
 */
class ImageWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : WidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = ImageWidget.key

    override fun parseConfig(json: JsonElement): ImageWidgetParameters =
        this.json.decodeFromJsonElement(ImageWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        val label = localization.localizeOrNull(params.accessibilityLabel)
        return object : IndexedWidget {
            override val index: Int = 0
            override val widget: @Composable () -> Unit = {
                val night = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                val tap = params.onTap?.let { route -> Modifier.clickable { openWidgetRoute(route, callback, "image_widget", params.analytics.itemName, id) } }
                WidgetImage(
                    if (night) params.image.dark ?: params.image.light else params.image.light,
                    label,
                    Modifier.fillMaxWidth().padding(16.dp, 8.dp).aspectRatio(2f).then(tap ?: Modifier),
                )
            }
        }
    }

    /**
     * The image widget is drawn by Compose only; it has no View form.
     */
    override fun createWidget(context: Context): BaseWidgetView<*> =
        throw UnsupportedOperationException("${key.name} has no View form")
}
