/*
 * Builds the account summary widget for a widget collection. createPresenter parses the JSON
 * config, and a compose presenter then hosts one AccountSummaryWidgetLayout inside an AndroidView.
 * Once that layout exists, a launched effect sets its click listener and collects account info
 * into it. The info is bound through an AccountInfoBinder that uses the AccountSummary colour
 * scope.
 */
package accountsummary

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.accountprovider.AccountProviderSource
import com.allevan.lorroren.color.ColorScopes
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.AccountSummaryWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import widgets.indexed.IndexedWidget
import widgettype.AccountSummaryWidget
import widgetfactory.composePresenter
import widgetfactory.ComposeOnlyWidgetFactory

/**
 * The account summary widget's factory: an [AccountSummaryWidgetLayout] that shows the account of
 * the params' provider as it changes; a tap opens the button's route link.
 */
internal class AccountSummaryWidgetAdapter(
    private val json: Json,
    private val accountProviders: AccountProviderSource,
) : ComposeOnlyWidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = AccountSummaryWidget.key

    override fun parseConfig(json: JsonElement): AccountSummaryWidgetParameters =
        this.json.decodeFromJsonElement(AccountSummaryWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        return composePresenter {
            val context = LocalContext.current
            // remember keeps one layout across recompositions, so the effect keyed on it starts
            // once per layout rather than on every recomposition.
            val layout = remember { AccountSummaryWidgetLayout(context, accountProviders) }
            LaunchedEffect(layout) {
                layout.setOnClickListener(AccountSummaryClickListener(layout, params, id, callback))
                // Runs in the effect's coroutine after the listener is set; that coroutine is
                // cancelled when the presenter leaves composition.
                AccountInfoCollector(layout, params, AccountInfoBinder(layout, ColorScopes.AccountSummary())).collect()
            }
            // The factory lambda returns the remembered layout, so AndroidView hosts that same
            // instance; fillMaxWidth stretches it across the cell.
            AndroidView({ layout }, Modifier.fillMaxWidth())
        }
    }
}
