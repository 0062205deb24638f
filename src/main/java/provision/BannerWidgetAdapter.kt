package provision

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.banner.BannerState
import app.conditions2.ConditionSetChecker
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import widgetfactory.WidgetImage
import widgetfactory.openWidgetRouteLink
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView
import widgettype.BannerWidget

/**
 * The banner widget's factory: its texts are localization keys; the button's tap opens its route
 * link and is reported under the "banner_widget" category.
 */
class BannerWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : WidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = BannerWidget.key

    override fun parseConfig(json: JsonElement): BannerWidgetParameters =
        this.json.decodeFromJsonElement(BannerWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        val state = BannerState(
            title = localization.localize(params.title),
            subtitle = params.subtitle?.let { localization.localize(it) },
            button = params.button?.let { button ->
                BannerState.Button(localization.localize(button.text), button.icon) {
                    openWidgetRouteLink(button.onTap.routeLink, callback, "banner_widget", button.onTap.analytics.itemName, id)
                }
            },
        )
        return object : IndexedWidget {
            override val index: Int = 0
            override val widget: @Composable () -> Unit = { Banner(state) }
        }
    }

    @Composable
    private fun Banner(state: BannerState) {
        Row(
            Modifier.fillMaxWidth().background(Color(0xFFE8EEF7)).padding(24.dp, 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(state.title, color = Color.Black)
                state.subtitle?.let { Text(it, Modifier.padding(top = 4.dp), color = Color.DarkGray) }
            }
            state.button?.let { button ->
                Column(
                    Modifier.padding(start = 8.dp).clickable { button.onTap() }.semantics { contentDescription = button.text },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    WidgetImage(button.icon, null, Modifier.size(24.dp))
                    Text(button.text, Modifier.padding(top = 2.dp), color = Color.Black)
                }
            }
        }
    }

    /**
     * The banner widget is drawn by Compose only; it has no View form.
     */
    override fun createWidget(context: Context): BaseWidgetView<*> =
        throw UnsupportedOperationException("${key.name} has no View form")
}
