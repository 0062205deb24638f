package service

import android.content.Context
import app.config.AppConfigRepository
import app.imageservice.ConcreteImageService
import localization.LocalizationService
import app.localstorage.ProjectLocalStorage
import app.location.RestrictedAreaProvider
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import asset.AssetsManager
import com.allevan.core.asset.recipe.AssetsRecipe
import com.allevan.core.services.manager.ServicesConfigurationHolder
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlin.reflect.KClass

/**
 * Builds one of two objects for a resolver, chosen by apiInstance: 0 yields a
 * ConcreteServiceManager wired to every ManagedService binding the resolver knows, and any other
 * value yields a ConcreteImageService. Every dependency is resolved through resolveProvider with
 * fresh empty params and then unwrapped.
 */
internal class ServicesModuleFactory(private val apiInstance: Int) : Function2<Resolver, ParamsHolder, Any> {

    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        return if (apiInstance == 0) {
            // Matches keys whose class is ManagedService or any subtype of it, so every registered
            // service implementation is picked up.
            val collect = resolver.collect(SameTypeFilter(ManagedService::class))
            val arrayList = ArrayList<ManagedService>()
            // Each key is resolved with its own tag, so bindings of one class under different tags
            // become separate services; the cast holds because the filter admitted only
            // ManagedService subtypes.
            for (key in collect) {
                arrayList.add(
                    ResolverUtils.unwrap<ManagedService>(
                        resolver.resolveProvider(
                            key.klass as KClass<ManagedService>,
                            key.tag,
                            ParamsHolder()
                        )
                    )
                )
            }
            // Every dependency is looked up by type with the Unit tag except the coroutine scope,
            // which must be the one bound under the "singleThreadScope" tag.
            ConcreteServiceManager(
                arrayList,
                ResolverUtils.unwrap(resolver.resolveProvider(ServicesConfigurationHolder::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(
                    resolver.resolveProvider(
                        RestrictedAreaProvider::class,
                        Unit,
                        ParamsHolder()
                    )
                ),
                ResolverUtils.unwrap(
                    resolver.resolveProvider(
                        ProjectLocalStorage::class,
                        Unit,
                        ParamsHolder()
                    )
                ),
                ResolverUtils.unwrap(
                    resolver.resolveProvider(
                        CoroutineScope::class, "singleThreadScope", ParamsHolder()
                    )
                )
            )
        } else {
            // Besides its resolved dependencies, the image service gets a dispatcher over a new
            // fixed pool with one thread per available processor, for example 8 threads on an
            // 8-core device; a fresh pool is made each time this branch runs.
            ConcreteImageService(
                ResolverUtils.unwrap(
                    resolver.resolveProvider(
                        AssetsManager::class,
                        Unit,
                        ParamsHolder()
                    )
                ),
                ResolverUtils.unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(resolver.resolveProvider(AssetsRecipe::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(
                    resolver.resolveProvider(
                        Logger2::class,
                        Unit,
                        ParamsHolder()
                    )
                ),
                ResolverUtils.unwrap(
                    resolver.resolveProvider(
                        LocalizationService::class,
                        Unit,
                        ParamsHolder()
                    )
                ),
                ResolverUtils.unwrap(
                    resolver.resolveProvider(
                        AppConfigRepository::class,
                        Unit,
                        ParamsHolder()
                    )
                ),
                Executors.newFixedThreadPool(
                    Runtime.getRuntime().availableProcessors()
                ).asCoroutineDispatcher()
            )
        }
    }
}
