/*
 * Builds its result only when invoked as a function: kind 0 resolves a localization service from
 * the global scope with empty parameters, and every other kind returns an item key.
 */
package app.filterselector

import app.tabs.items.ItemKeys
import context.GlobalContextHolder
import localization.LocalizationService
import app.params.ParamsHolder
import app.resolve.unwrap
import scope.ScopeResolver

/**
 * Provides the localization service for [kind] 0, otherwise the "uri" analytics parameter.
 */
class FilterFactory(private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // The global context must be a ScopeResolver, or this cast throws.
            0 -> (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                LocalizationService::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ).unwrap() as LocalizationService
            else -> ItemKeys("uri")
        }
    }
}
