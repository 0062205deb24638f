package app.localstorage

import android.content.Context
import android.content.SharedPreferences
import app.retrofit.TimeoutApiFactory
import args.Arguments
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

class ServiceModule(@JvmField val type: Int) : Function2<Resolver, Arguments, Any?> {

    override fun invoke(
            p1: Resolver,
            p2: Arguments
    ): Any? = when(type) {
        // Type 0 builds the local storage components. Every other type builds the assets manager.
        0 -> run {
            // Local Storage
            val context: Context? = p1.resolve(Context::class, Unit, Arguments()).value
            if (context != null) {
                val preferences: SharedPreferences = LocalStorageAssembly.preferences(context)
                val storage = SharedPrefsStorage(preferences)
                // Unlike Context, these are unwrapped, so they are required once a Context exists.
                val content = ResolverUtils.unwrap(p1.resolve(RunConfiguration::class, Unit, Arguments())).content
                // ContentManager and NotificationApi are passed as Lookups holding the resolver.
                // The other dependencies are resolved here.
                ProjectLocalStorageComponents(
                        storage,
                        context,
                        content,
                        Lookup(ContentManager::class, p1, Unit),
                        Lookup(NotificationApi::class, p1, Unit),
                        ResolverUtils.unwrap(p1.resolve(AppConfigRepository::class, Unit, Arguments())),
                        ResolverUtils.unwrap(p1.resolve(Json::class, "localStorage", Arguments()))
                )
            } else {
                NoopComponents()
            }
        }
        else -> ConcreteAssetsManager(
                ResolverUtils.unwrap(p1.resolve(TimeoutApiFactory::class, Unit, Arguments())).invoke(null),
                ResolverUtils.unwrap(p1.resolve(AssetsStorage::class, Unit, Arguments())),
                ResolverUtils.unwrap(p1.resolve(AssetsRecipe::class, Unit, Arguments())),
                ResolverUtils.unwrap(p1.resolve(Logger2::class, Unit, Arguments())),
                Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()).asCoroutineDispatcher()
        )
    }
}
