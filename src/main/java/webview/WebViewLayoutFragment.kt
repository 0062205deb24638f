/*
 * Shows a WebView screen described by WebViewLayoutData, decoding that data from JSON and
 * reporting a screen view each time the fragment resumes. The redirection hash and the analytics
 * screen name both come from the fragment's data. That data comes either from the item constructor
 * or from parsing. The Json decoder is fetched from the global scope resolver on each parse.
 */
package webview

import app.resolve.ResolverUtils
import app.webview2.WebViewItem
import context.GlobalContextHolder
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.webview.WebViewLayoutData
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import app.logging.error
import redirection.RedirectionHashProvider
import app.params.ParamsHolder
import scope.ScopeResolver
import screens.Screen
import app.navigation2.ScreenDestination
import serialization.SerializableFormat
import analytics.track

class WebViewLayoutFragment : WebViewFragment<WebViewLayoutData>, RedirectionHashProvider {

    /**
     * Passes null data to the superclass; the other constructor supplies the item directly.
     */
    constructor(): super(null)

    constructor(item: WebViewLayoutData) : super(item)

    override val redirectionHash: RedirectionHash
        get() = (data as WebViewLayoutData).redirectionHash

    override fun parseData(encodedData: String): WebViewLayoutData {
        val decoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any?>()))
        ) as Json
        return try {
            // A decoding failure is logged with the class and message, then rethrown so callers
            // still get the SerializationException.
            decoder.decodeFromString(WebViewLayoutData.serializer(), encodedData)
        } catch (ex: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.error(
                "String decoding of ${WebViewLayoutData::class.java} went wrong: ${ex.message}"
            )
            throw ex
        }
    }

    override fun onResume() {
        super.onResume()

        val resolver = GlobalContextHolder.get()
        val screenName = (data as WebViewLayoutData).analytics.screenName
        // Each resume tracks a ScreenDestination with klass "webview" and no extra parameters.
        val screen = Screen(
            name = screenName,
            klass = "webview"
        )
        resolver.track(ScreenDestination(screen, emptyMap()))
    }
}
