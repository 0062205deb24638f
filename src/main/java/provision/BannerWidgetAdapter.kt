package provision

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.banner.BannerContent
import app.banner.BannerState
import app.press.IKViewBuilder
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import app.banner.BannerButtonAction
import context.GlobalContextHolder
import widgets.indexed.IndexedWidget
import widgettype.BannerWidget
import widgetfactory.composePresenter
import widgetfactory.ComposeOnlyWidgetFactory

/**
 * The banner widget's factory: [BannerContent] draws it in the app's colours, text styles and
 * localization (its texts are localization keys); the button's tap (the first commit's [BannerButtonAction]) opens
 * its route link, then is reported under the "banner_widget" category.
 */
class BannerWidgetAdapter(
    private val json: Json,
    private val viewBuilder: IKViewBuilder,
) : ComposeOnlyWidgetFactory {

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
                    BannerButtonAction(GlobalContextHolder.resolve(), button, callback, GlobalContextHolder.resolve(), id).invoke()
                }
            },
        )
        return composePresenter { viewBuilder.Content { BannerContent(state, Modifier.fillMaxWidth()) } }
    }
}
