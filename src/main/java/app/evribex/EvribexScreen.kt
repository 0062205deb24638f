/*
 * A web-view fragment whose layout data arrives as an encoded string and is decoded with a Json
 * instance resolved from the service locator. A decoding failure is logged and rethrown, so
 * parseData either returns decoded data or throws. The decoded data later backs the redirection
 * hash and the screen name that is tracked.
 */
package app.evribex

import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.pelvalia.evribex.EvribexLayoutData
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import webview.WebViewFragment
import app.locator.serviceLocator
import app.logging.error
import app.params.ParamsHolder
import redirection.RedirectionHashProvider
import app.resolve.ResolverUtils
import screens.Screen
import analytics.track
import app.navigation2.ScreenDestination

/**
 * Fragment for evribex layout data; the redirection hash and screen-view event both read
 * EvribexLayoutData.
 */
class EvribexScreen : WebViewFragment<EvribexLayoutData>, RedirectionHashProvider {
    /**
     * With null layout data, the casts in redirectionHash and onResume throw unless data has been
     * filled in by the time they run.
     */
    @Deprecated("Use the constructor that takes the layout data")
    @Throws(NoSuchMethodException::class)
    constructor() : super(null)

    @Throws(NoSuchMethodException::class)
    constructor(layoutData: EvribexLayoutData?) : super(layoutData)

    override fun parseData(encodedData: String): EvribexLayoutData {
        val companion = EvribexLayoutData.Companion
        // Json is resolved again on each parse, with Unit as qualifier and no parameters, rather
        // than kept in a field.
        val json = ResolverUtils.unwrap(
            serviceLocator().resolveProvider(
                Json::class,
                Unit,
                ParamsHolder(arrayOf<Any?>()),
            )
        ) as Json
        val decoded = try {
            json.decodeFromString(EvribexLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            // The message names the companion's class and the exception text, but not the encoded
            // input.
            serviceLocator().logger.error(
                "String decoding of ${companion.javaClass} went wrong: ${e.message}"
            )
            // Rethrowing after logging means parseData never falls back to a default or partial
            // value.
            throw e
        }
        return decoded
    }

    /**
     * Casts layoutData, so it must already hold EvribexLayoutData.
     */
    override val redirectionHash: RedirectionHash
        get() = (data as EvribexLayoutData).redirectionHash

    override fun onResume() {
        // The superclass runs first, then one screen view is tracked with the screen id and the
        // pelvalia_evribex type.
        super.onResume()

        serviceLocator().track(
            ScreenDestination(
                Screen((data as EvribexLayoutData).analytics.screenName, "pelvalia_evribex"),
                emptyMap()
            )
        )
    }
}
