package widgetfactory

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.TextWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView
import widgettype.TextWidget

/**
 * The text widget's factory: its params are [TextWidgetParameters], its text a localization key.
 */
class TextWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : WidgetFactory {

    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = TextWidget.key

    override fun parseConfig(json: JsonElement): TextWidgetParameters =
        this.json.decodeFromJsonElement(TextWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val text = localization.localize(parseConfig(json).text)
        return object : IndexedWidget {
            override val index: Int = 0
            override val widget: @Composable () -> Unit = { Text(text) }
        }
    }

    /**
     * The text widget is drawn by Compose only; it has no View form.
     */
    override fun createWidget(context: Context): BaseWidgetView<*> =
        throw UnsupportedOperationException("${key.name} has no View form")
}
