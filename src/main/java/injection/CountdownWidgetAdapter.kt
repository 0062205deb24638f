/*
 * Decodes CountdownWidgetParameters and renders them in Compose: an optional localized title above
 * a countdown that is recomputed from the current instant once a second. Once the end instant is
 * reached, the loop stops and the localized ended text replaces the countdown. A tap on the column
 * opens the parameters' route link, if there is one, passing "countdown_widget", the analytics
 * item name and the screen name. The countdown string itself comes from countdownText in the
 * companion, which can be called without composition.
 */
package injection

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

import com.allevan.lorroren.widgets.initializer.CounterInitializer
import widgetfactory.ComposeWidgetAdapter
import widgetfactory.CountdownWidgetParameters
import widgetfactory.CounterWidgetParameters
import widgetfactory.FavoritesWidgetParameters
import widgetfactory.MapWidgetParameters
import widgetfactory.NewsWidgetParameters
import widgetfactory.VideoWidgetParameters
import widgetfactory.WebWidgetParameters
import widgetfactory.WidgetImage
import widgetfactory.openWidgetRoute
import widgetfactory.openWidgetRouteLink

/**
 * Days, hours and minutes left until the date (ISO instant), counted down each second; the ended
 * text once the date has passed.
 */
class CountdownWidgetAdapter(json: Json, localization: LocalizationService) :
    ComposeWidgetAdapter<CountdownWidgetParameters>(json, localization, CountdownWidgetParameters.serializer()) {
    /**
     * The widget key under which this adapter is registered for countdown widgets.
     */
    override val key: WidgetKey = CountdownWidget.key

    @Composable
    override fun Content(params: CountdownWidgetParameters, origin: Fragment, screenName: String) {
        // Parsed once and kept across recompositions by remember without keys; Instant.parse
        // throws for a date not in ISO-8601 instant form.
        val end = remember { Instant.parse(params.date) }
        var now by remember { mutableStateOf(Instant.now()) }
        // Keyed on end; the loop exits once now is no longer before end, so nothing ticks after
        // the end, and the effect is cancelled when Content leaves composition.
        LaunchedEffect(end) {
            while (now.isBefore(end)) {
                // One tick per second, so the shown minute can lag the real one by up to a second.
                delay(1000)
                now = Instant.now()
            }
        }
        Column(Modifier.padding(16.dp, 8.dp).clickable {
            params.onTapRouteLink?.let { openWidgetRouteLink(it, origin, "countdown_widget", params.analytics.itemName, screenName) }
        }) {
            localization.localizeOrNull(params.title)?.let { Text(it) }
            // countdownText returns null at or after the end, which selects the ended text.
            Text(countdownText(Duration.between(now, end)) ?: localization.localize(params.endedText))
        }
    }

    /**
     * Worked trace: 90 minutes left gives toDays 0, toHours 1 % 24 = 1 and toMinutes 90 % 60 = 30,
     * so the text is "0d 01:30". Seconds are dropped, so 30 seconds left shows "0d 00:00" and not
     * null.
     */
    companion object {
        /** "2d 03:04" for two days, three hours and four minutes left; null once nothing is left. */
        fun countdownText(left: Duration): String? =
            if (left.isNegative || left.isZero) null
            else "%dd %02d:%02d".format(left.toDays(), left.toHours() % 24, left.toMinutes() % 60)
    }
}
