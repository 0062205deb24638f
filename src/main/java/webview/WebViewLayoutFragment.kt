package webview

import app.resolve.ResolverUtils
import app.webview2.WebViewItem
import context.GlobalContextHolder
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.webview.WebViewLayoutData
import ez.SerializationException
import navigation.RedirectionHashProvider
import app.params.ParamsHolder
import scope.ScopeResolver
import screens.Screen
import app.navigation2.ScreenDestination
import serialization.SerializableFormat
import analytics.track

class WebViewLayoutFragment : WebViewFragment, RedirectionHashProvider {

    constructor(): super(null)

    constructor(item: WebViewItem) : super(item)

    /**
     * This cast throws when `data` is not WebViewLayoutData.
     */
    override val redirectionHash: RedirectionHash
        get() = (data as WebViewLayoutData).redirectionHash

    override fun parseData(encodedData: String): SerializableFormat {
        val decoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(jz.b_2::class, Unit, ParamsHolder(*emptyArray<Any?>()))
        ) as jz.b_2
        // Decoding errors are logged and then rethrown, so callers still receive the
        // SerializationException.
        return try {
            decoder.c(WebViewLayoutData.serializer(), encodedData)
        } catch (ex: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.error(
                "String decoding of ${SerializableFormat.Companion.javaClass} went wrong: ${ex.message}"
            )
            throw ex
        }
    }

    override fun f0() {
        // The parent's handling runs before the screen view is tracked.
        super.f0()

        val resolver = GlobalContextHolder.get()
        // The screen name comes from the layout's analytics data; the type is always "webview".
        val screenName = (data as WebViewLayoutData).analytics.name
        val screen = Screen(
            name = screenName,
            type = "webview"
        )
        resolver.track(ScreenDestination(screen, emptyMap()))
    }
}
