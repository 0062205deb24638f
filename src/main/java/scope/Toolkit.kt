package scope

import android.app.Application
import android.content.res.Configuration
import app.extensions.toArrayList
import app.logging.Logger2
import app.registry.ScopeRegistry
import app.resolve.Resolver
import java.util.Locale

/**
 * The [ScopeResolver] of the running application: resolves through the registry the assemblies
 * filled, and follows the device locales.
 */
class Toolkit(
    override val logger: Logger2,
    val registry: ScopeRegistry,
    val application: Application
) : ScopeResolver, Resolver by registry {

    val configuration: Configuration?
        get() = application.resources?.configuration

    /**
     * The device locales, most preferred first; [refreshLocales] applies a change.
     */
    var locales: List<Locale>? = configuration?.locales?.toArrayList()

    override var defaultLocale: Locale = Locale.getDefault()
        private set

    init {
        refreshLocales()
    }

    fun refreshLocales() {
        defaultLocale = locales?.firstOrNull() ?: Locale.getDefault()
    }

    override fun currentLocale(): Locale = defaultLocale
}
