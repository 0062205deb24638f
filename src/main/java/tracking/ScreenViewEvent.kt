package tracking

import app.logging.debug
import app.registry.CacheKey
import app.resolve.Resolver
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import screens.Screen

/**
 * A screen shown to the user: its name and type ("webview", "editorial_page", ...) and extra
 * parameters.
 */
data class ScreenViewEvent(
    val screen: Screen,
    val parameters: Map<String, String>,
)

/**
 * An analytics service that records screen views. Every tracker bound (under any tag) receives
 * each event.
 */
interface ScreenViewTracker {
    fun trackScreenView(event: ScreenViewEvent)
}

/**
 * Sends [event] to every bound [ScreenViewTracker].
 */
fun trackEvent(resolver: Resolver, event: ScreenViewEvent) {
    GlobalContextHolder.get().logger.debug("Screen view: ${event.screen.name} (${event.screen.klass})")
    resolver.collect { it.klass == ScreenViewTracker::class }.forEach { key: CacheKey ->
        ResolverUtils.unwrap(resolver.resolveProvider(ScreenViewTracker::class, key.tag, null))
            .trackScreenView(event)
    }
}
