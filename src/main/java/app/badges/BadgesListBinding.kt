/*
 * Resolves the API, the project storage and the String qualified as "badges", in that order, then
 * builds a new BadgeFileSource on each invocation.
 */
package app.badges

import app.badges.data.BadgeFileSource
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.pelvalia.PelvaliaApi
import kotlinx.coroutines.Dispatchers

/**
 * Builds the badge file source from PelvaliaApi and project storage, with Dispatchers.IO as its
 * dispatcher.
 */
class BadgesListBinding : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        // Each unwrapped result is cast, so a provider that yields another type raises
        // ClassCastException here.
        val badgeFilesApi =
            ResolverUtils.unwrap(resolver.resolveProvider(PelvaliaApi::class, Unit, ParamsHolder(*arrayOf()))) as PelvaliaApi
        val projectStorage =
            ResolverUtils.unwrap(resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder(*arrayOf()))) as ProjectLocalStorage

        // Arguments go in the order API, storage, badges string, dispatcher; the repository
        // binding passes the dispatcher before the string instead.
        return BadgeFileSource(
            badgeFilesApi,
            projectStorage,
            ResolverUtils.unwrap(resolver.resolveProvider(String::class, "badges", ParamsHolder(*arrayOf()))) as String,
            Dispatchers.IO
        )
    }
}
