package provision

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.banner.BannerContent
import app.banner.BannerState
import app.press.IKViewBuilder
import app.conditions2.ConditionSetChecker
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import widgetfactory.openWidgetRouteLink
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView
import widgettype.BannerWidget

/**
 * The banner widget's factory: [BannerContent] draws it in the app's colours, text styles and
 * localization (its texts are localization keys); the button's tap opens its route link and is
 * reported under the "banner_widget" category.
 */
class BannerWidgetAdapter(
    private val json: Json,
    private val viewBuilder: IKViewBuilder,
) : WidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = BannerWidget.key

    override fun parseConfig(json: JsonElement): BannerWidgetParameters =
        this.json.decodeFromJsonElement(BannerWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        val state = BannerState(
            title = params.title,
            subtitle = params.subtitle,
            button = params.button?.let { button ->
                BannerState.Button(button.text, button.icon) {
                    openWidgetRouteLink(button.onTap.routeLink, callback, "banner_widget", button.onTap.analytics.itemName, id)
                }
            },
        )
        return object : IndexedWidget {
            override val index: Int = 0
            override val widget: @Composable () -> Unit = { viewBuilder.Content { BannerContent(state, Modifier.fillMaxWidth()) } }
        }
    }

    /**
     * The banner widget is drawn by Compose only; it has no View form.
     */
    override fun createWidget(context: Context): BaseWidgetView<*> =
        throw UnsupportedOperationException("${key.name} has no View form")
}
