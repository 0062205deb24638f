package accountsummary

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.widgets2.WidgetFactory
import com.allevan.lorroren.accountprovider.AccountProviderSource
import com.allevan.lorroren.color.ColorScopes
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.AccountSummaryWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView
import widgettype.AccountSummaryWidget

/**
 * The account summary widget's factory: an [AccountSummaryWidgetLayout] that shows the account of
 * the params' provider as it changes; a tap opens the button's route link.
 */
internal class AccountSummaryWidgetAdapter(
    private val json: Json,
    private val accountProviders: AccountProviderSource,
) : WidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = AccountSummaryWidget.key

    override fun parseConfig(json: JsonElement): AccountSummaryWidgetParameters =
        this.json.decodeFromJsonElement(AccountSummaryWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        return object : IndexedWidget {
            override val index: Int = 0
            override val widget: @Composable () -> Unit = {
                val context = LocalContext.current
                val layout = remember { AccountSummaryWidgetLayout(context, accountProviders) }
                LaunchedEffect(layout) {
                    layout.setOnClickListener(AccountSummaryClickListener(layout, params, id, callback))
                    AccountInfoCollector(layout, params, AccountInfoBinder(layout, ColorScopes.AccountSummary())).collect()
                }
                AndroidView({ layout }, Modifier.fillMaxWidth())
            }
        }
    }

    /**
     * The account summary widget is hosted by Compose; it has no View form of its own.
     */
    override fun createWidget(context: Context): BaseWidgetView<*> =
        throw UnsupportedOperationException("${key.name} has no View form")
}
