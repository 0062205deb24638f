/*
 * Widget factory for the unregistered account widget. It decodes the config JSON into
 * UnregisteredAccountWidgetParameters with the injected Json. It then presents an
 * UnregisteredAccountWidget through an AndroidView inside a compose presenter.
 */
package app.account

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.UnregisteredAccountWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import widgets.indexed.IndexedWidget
import widgettype.UnregisteredAccountWidgetType
import widgetfactory.composePresenter

/**
 * The unregistered account widget's factory: an [UnregisteredAccountWidget] bound to its params,
 * whose button opens the params' route link.
 */
class UnregisteredAccountWidgetAdapter(private val json: Json) : WidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = UnregisteredAccountWidgetType.key

    override fun parseConfig(json: JsonElement): UnregisteredAccountWidgetParameters =
        this.json.decodeFromJsonElement(UnregisteredAccountWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        return composePresenter {
            // This factory lambda runs when AndroidView creates its view, so binding happens once
            // per view and not on each recomposition.
            AndroidView({ context ->
                createWidget(context).apply {
                    // The widget id is passed as the page name, with no provider data and an empty
                    // task list.
                    bindWidget(params, id, null, emptyList(), checker)
                    // Set after bindWidget, so it replaces the listener bindWidget installs; the
                    // handler then uses the given callback fragment instead of one found from the
                    // button.
                    binding.button.setOnClickListener(UnregisteredAccountClickHandler(this, params, id, callback))
                }
            }, Modifier.fillMaxWidth())
        }
    }

    override fun createWidget(context: Context): UnregisteredAccountWidget = UnregisteredAccountWidget(context)
}
