package bindings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.CardAdWidgetLayoutParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localizeOrNull
import widgetfactory.WidgetImage
import unnamed.CardAdTapAction
import androidx.compose.runtime.LaunchedEffect
import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import app.tabs.items.EventName
import metrics.PermissionsService
import context.GlobalContextHolder
import widgets.indexed.IndexedWidget
import widgettype.AdWidget
import widgetfactory.composePresenter
import widgetfactory.ComposeOnlyWidgetFactory

/**
 * Stand-in for the ad widget: no ad service is built, so the widget shows the ad card that its
 * params give (its image, normally the placeholder), its impression tracked; a tap (the first commit's CardAdTapAction) is
 * tracked and opens the card's route link.
 */
class AdWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : ComposeOnlyWidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = AdWidget.key

    override fun parseConfig(json: JsonElement): CardAdWidgetLayoutParameters =
        this.json.decodeFromJsonElement(CardAdWidgetLayoutParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        val label = localization.localizeOrNull(params.accessibilityLabel)
        return composePresenter {
            // Each time the ad is shown its impression is tracked, as the first commit's ad widgets do.
            LaunchedEffect(Unit) {
                GlobalContextHolder.resolve<PermissionsService>().track(WidgetEventAnalytics(EventName("ad_impression"),
                    WidgetAnalyticsParams.buildParams("card_ad_widget", params.analytics.itemName, id, params.analytics.itemId)))
            }
            val tap = params.onTapRouteLink?.let { link ->
                Modifier.clickable { CardAdTapAction(GlobalContextHolder.resolve(), params, id, GlobalContextHolder.resolve(), link, callback).invoke() }
            }
            WidgetImage(params.imageName, label, Modifier.fillMaxWidth().padding(16.dp, 8.dp).aspectRatio(3f).then(tap ?: Modifier))
        }
    }
}
