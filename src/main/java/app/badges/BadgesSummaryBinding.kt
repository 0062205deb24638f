/*
 * Builds a BadgeSummaryStore from the project local storage and the String resolved under the
 * "badges" qualifier.
 */
package app.badges

import app.badges.data.BadgeSummaryStore
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils

class BadgesSummaryBinding : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        val localStorage =
            ResolverUtils.unwrap(resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder(*arrayOf()))) as ProjectLocalStorage
        // Storage is resolved before the string, and a new store is created on each invocation.
        return BadgeSummaryStore(
            localStorage,
            ResolverUtils.unwrap(
                resolver.resolveProvider(String::class, "badges", ParamsHolder(*arrayOf()))
            ) as String
        )
    }
}
