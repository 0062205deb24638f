package app.filterselector

import app.resolve.resolve
import context.GlobalContextHolder
import localization.LocalizationService

/**
 * Resolution runs on every invoke, not at construction.
 */
class ServiceLocator(val kind: Int) : () -> Any? {

    // Kind 0 resolves the LocalizationService; any other kind yields null.
    override fun invoke(): Any? = when (kind) {
        0 -> GlobalContextHolder.get().resolve<LocalizationService>()
        else -> null
    }
}
