package scope

import app.logging.Logger2
import app.resolve.Resolver
import java.time.ZoneId
import java.util.Locale

/**
 * The application-wide resolver that [context.GlobalContextHolder] hands out: resolves bindings
 * and carries the logger and the locale.
 */
interface ScopeResolver : Resolver {
    val logger: Logger2

    val defaultLocale: Locale

    fun currentLocale(): Locale

    /** The device's time zone, where the content configures none. */
    val zoneId: ZoneId get() = ZoneId.systemDefault()
}
