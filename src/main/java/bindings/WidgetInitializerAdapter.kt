package bindings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.cardcollection.CardCollectionWidget
import app.dialogs.RouteNavigator
import app.press.CompositionLocals
import androidx.compose.runtime.CompositionLocalProvider
import context.GlobalContextHolder
import metrics.PermissionsService
import app.conditions2.ConditionSetChecker
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters
import com.allevan.lorroren.widgets.initializer.WidgetInitializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView

/**
 * The card collection widget's factory: the first commit's card collection ([CardCollectionWidget])
 * draws it, an optional title over a row of the cards whose conditions are met; a card with onTap
 * opens that route link.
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
        return object : IndexedWidget {
            override val index: Int = 0
            override val widget: @Composable () -> Unit = {
                CompositionLocalProvider(CompositionLocals.LocalLocalizationService provides localization) {
                    CardCollectionWidget(GlobalContextHolder.resolve<RouteNavigator>(), GlobalContextHolder.resolve<PermissionsService>(), checker, id, params, callback, Modifier)
                }
            }
        }
    }

    /**
     * The card collection widget is drawn by Compose only; it has no View form.
     */
    override fun createWidget(context: Context): BaseWidgetView<*> =
        throw UnsupportedOperationException("${key.name} has no View form")
}
