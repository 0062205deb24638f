/*
 * Builds a router from resolver bindings, chosen by kind: 0 gives a NavigationRouter and any other
 * value gives a ContentRouter. Each dependency is resolved by class with an empty ParamsHolder,
 * unwrapped and cast to a non-null type, so a null or differently typed result throws instead of
 * reaching the router. The caller's params are never read, and every call resolves again and
 * builds a new router.
 */
package navigation.feature

import android.content.Context
import app.commands.CommandHandler
import app.feature.initializer.FeatureResolver
import app.links.LinksRepositoryKey
import localization.LocalizationService
import app.localstorage.ProjectLocalStorage
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.voting.VotingProvider
import com.allevan.lorroren.navigation.route.NavigationRouter
import content.manager.ContentManager
import content.router.ContentRouter
import content.transaction.TransactionScopeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class NavigationRouteProvider(private val kind: Int) :
    (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = when (kind) {
        // Dependencies are resolved one at a time in this order; if one throws, the ones after it
        // are never requested.
        0 -> {
            val featureResolver = ResolverUtils.unwrap(
                resolver.resolveProvider(FeatureResolver::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as FeatureResolver
            val linksRepositoryKey = ResolverUtils.unwrap(
                resolver.resolveProvider(LinksRepositoryKey::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as LinksRepositoryKey
            val commandHandler = ResolverUtils.unwrap(
                resolver.resolveProvider(CommandHandler::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as CommandHandler
            val context = ResolverUtils.unwrap(
                resolver.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Context
            val votingProvider = ResolverUtils.unwrap(
                resolver.resolveProvider(VotingProvider::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as VotingProvider
            val localizationService = ResolverUtils.unwrap(
                resolver.resolveProvider(LocalizationService::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as LocalizationService
            // Storage alone is not resolved here; the router receives a Lookup made from its
            // class, the resolver and Unit.
            val storage = Lookup<ProjectLocalStorage>(ProjectLocalStorage::class, resolver, Unit)
            // Each call creates a separate scope on the main dispatcher, and nothing in this
            // provider cancels it.
            val appScope = CoroutineScope(Dispatchers.Main)
            val logger = ResolverUtils.unwrap(
                resolver.resolveProvider(Logger2::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Logger2
            // Arguments are positional and follow the constructor's parameter order.
            NavigationRouter(
                featureResolver,
                linksRepositoryKey,
                commandHandler,
                context,
                votingProvider,
                localizationService,
                storage,
                appScope,
                logger,
            )
        }
        else -> {
            // Every kind other than 0, including negative values, falls through to this branch.
            val contentManager = ResolverUtils.unwrap(
                resolver.resolveProvider(ContentManager::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as ContentManager
            val transactionScopeProvider = ResolverUtils.unwrap(
                resolver.resolveProvider(TransactionScopeProvider::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as TransactionScopeProvider
            ContentRouter(
                contentManager,
                transactionScopeProvider,
            )
        }
    }
}
