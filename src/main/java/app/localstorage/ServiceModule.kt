/*
 * Builds one of two services, picked by the type set at construction: type 0 builds the local
 * storage components from an Android context, and any other type builds a concrete assets manager.
 * Every dependency is pulled from the Resolver in p1, while the ParamsHolder in p2 is never read.
 */
package app.localstorage

import android.content.Context
import android.content.SharedPreferences
import app.retrofit.TimeoutApiFactory
import app.params.ParamsHolder
import asset.AssetsStorage
import asset.ConcreteAssetsManager
import com.allevan.core.asset.recipe.AssetsRecipe
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.localstorage.LocalStorageAssembly
import config.AppConfigRepository
import content.manager.ContentManager
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.serialization.json.Json
import app.logging.Logger2
import app.notification.NotificationApi
import java.util.concurrent.Executors

class ServiceModule(@JvmField val type: Int) : Function2<Resolver, ParamsHolder, Any?> {

    /**
     * Each time it runs, the assets branch creates a new fixed thread pool sized to the available
     * processors and wraps it as a coroutine dispatcher; the timeout API factory is invoked with
     * null.
     */
    override fun invoke(
            p1: Resolver,
            p2: ParamsHolder
    ): Any? = when(type) {
        0 -> run {
            // Local Storage
            val context: Context? = p1.resolveProvider(Context::class, Unit, ParamsHolder()).second
            // The context is taken from the second value of the provider result without
            // unwrapping, so when it cannot be resolved the NoopComponents branch is taken.
            if (context != null) {
                val preferences: SharedPreferences = LocalStorageAssembly.preferences(context)
                val storage = SharedPrefsStorage(preferences)
                val content = ResolverUtils.unwrap(p1.resolveProvider(RunConfiguration::class, Unit, ParamsHolder())).content
                // Content manager and notification API are passed as Lookups bound to p1, whereas
                // the run configuration's content, the config repository and the "localStorage"
                // Json are resolved here.
                ProjectLocalStorageComponents(
                        storage,
                        context,
                        content,
                        Lookup(ContentManager::class, p1, Unit),
                        Lookup(NotificationApi::class, p1, Unit),
                        ResolverUtils.unwrap(p1.resolveProvider(AppConfigRepository::class, Unit, ParamsHolder())),
                        ResolverUtils.unwrap(p1.resolveProvider(Json::class, "localStorage", ParamsHolder()))
                )
            } else {
                NoopComponents()
            }
        }
        else -> ConcreteAssetsManager(
                ResolverUtils.unwrap(p1.resolveProvider(TimeoutApiFactory::class, Unit, ParamsHolder())).invoke(null),
                ResolverUtils.unwrap(p1.resolveProvider(AssetsStorage::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(p1.resolveProvider(AssetsRecipe::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(p1.resolveProvider(Logger2::class, Unit, ParamsHolder())),
                Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()).asCoroutineDispatcher()
        )
    }
}
