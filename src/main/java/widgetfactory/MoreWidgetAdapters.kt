/*
 * Holds the shared pieces of the Compose-only widget factories and the serializable parameter
 * classes of several widget types. ComposeOnlyWidgetFactory refuses to build a View by throwing
 * UnsupportedOperationException, the exception WidgetCollectionAdapter catches before it falls
 * back to a ComposeView. ComposeWidgetAdapter decodes params once per createPresenter call with
 * its serializer and hands them, the fragment and the widget id to the subclass's Content
 * composable through composePresenter. Each parameter class returns its generated serializer from
 * serializer2.
 */
package widgetfactory

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.favorites.FavoritesManager
import app.widgets2.WidgetFactory
import com.allevan.core.metrics.ItemNameAnalytics
import com.allevan.lorroren.counter.Counter
import com.allevan.lorroren.counter.CounterProvider
import com.allevan.lorroren.navigation.route.Route
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull
import scope.Scope
import serialization.SerializableFormat
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView
import widgettype.CountdownWidget
import widgettype.FavoritesWidget
import widgettype.MapWidget
import widgettype.NewsWidget
import widgettype.VideoWidget
import widgettype.WebWidget

/**
 * A widget type drawn by Compose only: it has no View form.
 */
interface ComposeOnlyWidgetFactory : WidgetFactory {
    /**
     * Throws on every call, so these widgets can only be drawn through createPresenter; the
     * message carries the widget key's name.
     */
    override fun createWidget(context: Context): BaseWidgetView<*> =
        throw UnsupportedOperationException("${key.name} has no View form")
}

/**
 * The presenter that draws [content] at index 0.
 */
internal fun composePresenter(content: @Composable () -> Unit): IndexedWidget = object : IndexedWidget {
    // Fixed at 0 for every presenter built here, whatever the widget's place in its collection.
    override val index: Int = 0
    override val widget: @Composable () -> Unit = content
}

/**
 * The widget types drawn by Compose only: each parses its parameters and draws them; a tap opens
 * the widget's route link and is reported under the widget's category.
 */
abstract class ComposeWidgetAdapter<P : SerializableFormat<P>>(
    protected val json: Json,
    protected val localization: LocalizationService,
    private val serializer: KSerializer<P>,
) : ComposeOnlyWidgetFactory {

    /**
     * Decodes with the adapter's own Json instance; the parameter named json is the element, hence
     * this.json.
     */
    override fun parseConfig(json: JsonElement): P = this.json.decodeFromJsonElement(serializer, json)

    override fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget {
        val params = parseConfig(json)
        // Params are decoded outside the composable, so a malformed config throws at creation
        // rather than during composition, and recompositions reuse the parsed value.
        return composePresenter { Content(params, callback, id) }
    }

    /**
     * Receives the widget id that createPresenter was given, under the name screenName.
     */
    @Composable
    abstract fun Content(params: P, origin: Fragment, screenName: String)
}

/**
 * date and endedText have no defaults, so decoding fails when either is absent; title and
 * onTapRouteLink may be left out.
 */
@Serializable
data class CountdownWidgetParameters(
    val title: String? = null,
    val date: String,
    val endedText: String,
    val onTapRouteLink: String? = null,
    val analytics: ItemNameAnalytics,
) : SerializableFormat<CountdownWidgetParameters> {
    /**
     * Returns the plugin-generated serializer, so code that holds only a SerializableFormat can
     * still encode the params.
     */
    override fun serializer2(): KSerializer<CountdownWidgetParameters> = serializer()
}

@Serializable
data class CounterWidgetParameters(
    val title: String,
    val counter: CounterInfo,
    val onTapRouteLink: String? = null,
    val analytics: ItemNameAnalytics,
) : SerializableFormat<CounterWidgetParameters> {
    override fun serializer2(): KSerializer<CounterWidgetParameters> = serializer()

    @Serializable
    data class CounterInfo(val key: Counter.Key, val params: JsonElement = JsonObject(emptyMap()))
}

/**
 * All four fields are required here, the route link included, unlike the countdown and counter
 * params.
 */
@Serializable
data class FavoritesWidgetParameters(
    val title: String,
    val favorites: String,
    val onTapRouteLink: String,
    val analytics: ItemNameAnalytics,
) : SerializableFormat<FavoritesWidgetParameters> {
    override fun serializer2(): KSerializer<FavoritesWidgetParameters> = serializer()
}

@Serializable
data class NewsWidgetParameters(
    val title: String? = null,
    val items: List<Item>,
) : SerializableFormat<NewsWidgetParameters> {
    override fun serializer2(): KSerializer<NewsWidgetParameters> = serializer()

    /**
     * An item needs a title and analytics; its text, date and route link may be omitted.
     */
    @Serializable
    data class Item(val title: String, val text: String? = null, val date: String? = null, val onTapRouteLink: String? = null, val analytics: ItemNameAnalytics)
}

@Serializable
data class VideoWidgetParameters(
    val url: String,
    val previewImage: String,
    val accessibilityLabel: String? = null,
    val analytics: ItemNameAnalytics,
) : SerializableFormat<VideoWidgetParameters> {
    override fun serializer2(): KSerializer<VideoWidgetParameters> = serializer()
}

/**
 * height becomes 200 when the JSON omits it; url is always required.
 */
@Serializable
data class WebWidgetParameters(
    val url: String,
    val height: Int = 200,
) : SerializableFormat<WebWidgetParameters> {
    override fun serializer2(): KSerializer<WebWidgetParameters> = serializer()
}

/**
 * onTapRouteLink has no default, so every map entry must name a route link.
 */
@Serializable
data class MapWidgetParameters(
    val imageName: String,
    val accessibilityLabel: String? = null,
    val onTapRouteLink: String,
    val analytics: ItemNameAnalytics,
) : SerializableFormat<MapWidgetParameters> {
    override fun serializer2(): KSerializer<MapWidgetParameters> = serializer()
}
