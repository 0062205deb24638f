/*
 * Resolves the content descriptor and returns the badges directory path for its name, which
 * BadgesDirectoryPath computes on the calling thread.
 */
package app.badges

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import content.manager.ContentDescriptor
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

class BadgesTitleBinding : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        val descriptor =
            ResolverUtils.unwrap(resolver.resolveProvider(ContentDescriptor::class, Unit, ParamsHolder(*arrayOf())))
                    as ContentDescriptor
        // A null descriptor name becomes an empty string instead of being passed on as null.
        val name = descriptor.name.orEmpty()
        // The directory lookup suspends, so the provider blocks until it is resolved
        return runBlocking(EmptyCoroutineContext) { BadgesDirectoryPath(resolver, name) }
    }
}
