/*
 * Builds the card collection widget from its JSON configuration. The factory decodes that
 * configuration with the injected Json. createPresenter then wraps a CardCollectionWidget in a
 * Compose presenter that supplies the localization service as a composition local. The condition
 * checker, widget id and fragment go straight to the widget, while the route navigator and
 * permissions service are resolved from the global context holder inside the composable content.
 */
package bindings

import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.cardcollection.CardCollectionWidget
import app.dialogs.RouteNavigator
import app.press.CompositionLocals
import androidx.compose.runtime.CompositionLocalProvider
import context.GlobalContextHolder
import metrics.PermissionsService
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters
import com.allevan.lorroren.widgets.initializer.WidgetInitializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import widgets.indexed.IndexedWidget
import widgetfactory.composePresenter
import widgetfactory.ComposeOnlyWidgetFactory

/**
 * The card collection widget's factory: the first commit's card collection ([CardCollectionWidget])
 * draws it, an optional title over a row of the cards whose conditions are met; a card with onTap
 * opens that route link.
 */
class WidgetInitializerAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : ComposeOnlyWidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = WidgetInitializer.key

    /**
     * The parameter shadows the field, so this.json is the injected decoder and json is the
     * configuration element being decoded.
     */
    override fun parseConfig(json: JsonElement): CardCollectionWidgetParameters =
        this.json.decodeFromJsonElement(CardCollectionWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        // This is decoded once, before the presenter exists, so a configuration that does not
        // decode throws from createPresenter rather than while drawing.
        val params = parseConfig(json)
        return composePresenter {
            CompositionLocalProvider(CompositionLocals.LocalLocalizationService provides localization) {
                CardCollectionWidget(GlobalContextHolder.resolve<RouteNavigator>(), GlobalContextHolder.resolve<PermissionsService>(), checker, id, params, callback, Modifier)
            }
        }
    }
}
