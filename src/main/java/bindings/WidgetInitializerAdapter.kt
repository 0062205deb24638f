package bindings

import android.content.Context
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.CardCollectionItemStyle
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters
import com.allevan.lorroren.widgets.initializer.WidgetInitializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull
import widgetfactory.WidgetImage
import widgetfactory.openWidgetRouteLink
import widgetfactory.visibleItems
import widgetfactory.weightedOrder
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView

/**
 * The card collection widget's factory: an optional title over a row of the cards whose
 * conditions are met; a card with onTap opens that route link.
 */
class WidgetInitializerAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : WidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = WidgetInitializer.key

    override fun parseConfig(json: JsonElement): CardCollectionWidgetParameters =
        this.json.decodeFromJsonElement(CardCollectionWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        val shown = visibleItems(params.items.weightedOrder(params.randomize), checker)
        val title = localization.localizeOrNull(params.title)
        return object : IndexedWidget {
            override val index: Int = 0
            override val widget: @Composable () -> Unit = {
                val cards = shown.collectAsState(initial = emptyList()).value
                Column {
                    title?.let { Text(it, Modifier.padding(16.dp, 8.dp)) }
                    Row(Modifier.horizontalScroll(rememberScrollState())) {
                        cards.forEach { card -> Card(card, callback, id) }
                    }
                }
            }
        }
    }

    @Composable
    private fun Card(card: CardCollectionWidgetParameters.Item, origin: Fragment, screenName: String) {
        val label = localization.localize(card.accessibilityLabel)
        val tap = card.onTap?.let { link ->
            Modifier.clickable { openWidgetRouteLink(link, origin, WidgetInitializer.widgetType, card.analytics.itemName, screenName) }
        }
        Box(
            Modifier.padding(8.dp).size(140.dp, 100.dp).background(Color(0xFFDDE6F3)).then(tap ?: Modifier).semantics { contentDescription = label },
            contentAlignment = Alignment.BottomStart,
        ) {
            when (card.style.type) {
                CardCollectionItemStyle.backgroundImage -> card.style.backgroundImage?.let { WidgetImage(it, null, Modifier.size(140.dp, 100.dp)) }
                CardCollectionItemStyle.icon -> card.style.icon?.let { WidgetImage(it, null, Modifier.align(Alignment.TopStart).padding(18.dp, 24.dp).size(60.dp)) }
            }
            card.label?.let { Text(localization.localize(it), Modifier.padding(8.dp), color = Color.Black) }
        }
    }

    /**
     * The card collection widget is drawn by Compose only; it has no View form.
     */
    override fun createWidget(context: Context): BaseWidgetView<*> =
        throw UnsupportedOperationException("${key.name} has no View form")
}
