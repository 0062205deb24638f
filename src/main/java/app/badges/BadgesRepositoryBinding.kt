/*
 * Resolves the remote and local badge data sources and the "badges" String, and assembles a new
 * ConcreteBadgesRepository that runs on Dispatchers.IO.
 */
package app.badges

import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.badges.data.BadgeLocalDataSource
import app.badges.data.BadgeRemoteDataSource
import app.badges.data.ConcreteBadgesRepository
import app.params.ParamsHolder
import kotlinx.coroutines.Dispatchers

class BadgesRepositoryBinding : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        // Both data sources are resolved with a Unit qualifier and empty params, and a provider of
        // a mismatched type fails the cast.
        val remoteDataSource =
            ResolverUtils.unwrap(resolver.resolveProvider(BadgeRemoteDataSource::class, Unit, ParamsHolder(*arrayOf())))
                    as BadgeRemoteDataSource
        val localDataSource =
            ResolverUtils.unwrap(resolver.resolveProvider(BadgeLocalDataSource::class, Unit, ParamsHolder(*arrayOf())))
                    as BadgeLocalDataSource
        // The dispatcher comes before the badges string here, unlike the argument order for
        // BadgeFileSource.
        return ConcreteBadgesRepository(
            remoteDataSource,
            localDataSource,
            Dispatchers.IO,
            ResolverUtils.unwrap(resolver.resolveProvider(String::class, "badges", ParamsHolder(*arrayOf()))) as String
        )
    }
}
