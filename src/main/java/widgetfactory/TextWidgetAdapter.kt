/*
 * Decodes the text widget's params with the injected Json and shows their localized text as a
 * single Compose Text.
 */
package widgetfactory

import androidx.compose.material3.Text
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.initializer.TextWidgetParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import widgets.indexed.IndexedWidget
import widgettype.TextWidget

/**
 * The text widget's factory: its params are [TextWidgetParameters], its text a localization key.
 */
class TextWidgetAdapter(
    private val json: Json,
    private val localization: LocalizationService,
) : ComposeOnlyWidgetFactory {

    /**
     * Ties this factory to the text widget type's key, LorroRen.Text at version 1.
     */
    override val key: WidgetCollectionConfiguration.Instance.WidgetKey = TextWidget.key

    override fun parseConfig(json: JsonElement): TextWidgetParameters =
        this.json.decodeFromJsonElement(TextWidgetParameters.serializer(), json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        // Localized once at presenter creation; the captured string is reused on every
        // recomposition.
        val text = localization.localize(parseConfig(json).text)
        return composePresenter { Text(text) }
    }
}
