package context

import app.resolve.resolve
import scope.ScopeResolver
import scope.Toolkit

/**
 * Holds the application's [Toolkit] once KibaApplication has built it, for code that is not
 * handed a resolver.
 */
object GlobalContextHolder {
    @JvmStatic
    var toolkit: Toolkit? = null

    @JvmStatic
    fun get(): ScopeResolver = toolkit ?: throw IllegalStateException("The toolkit is not set up yet.")

    inline fun <reified T : Any> resolve(tag: Any = Unit, vararg params: Any?): T = get().resolve(tag, *params)
}
