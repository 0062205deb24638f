/*
 * Produces the RunConfiguration by resolving a StorageManager and Json from the Resolver in p0 and
 * running a RunConfigurationLoader with them inside runBlocking. The calling thread waits until
 * loading ends. The result is cast to RunConfiguration, which throws ClassCastException on any
 * other type.
 */
package app.di.modules

import functions.BindingFactory
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.initialcontent.RunConfigurationLoader
import kotlinx.serialization.json.Json
import storage.StorageManager

public class RunConfigurationFactory : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val resolver = p0 as Resolver

        val storageManager: StorageManager = ResolverUtils.unwrap(resolver.resolveProvider(
        type = StorageManager::class,
        name = Unit,
        params = ParamsHolder(),
        )) as StorageManager
        
        // Both dependencies must be ready before the loader runs, because it receives them in its
        // constructor.
        val json: Json = ResolverUtils.unwrap(resolver.resolveProvider(
        type = Json::class,
        name = Unit,
        params = ParamsHolder(),
        )) as Json
        // The run configuration is loaded synchronously before the binding is handed out.
        return runBlocking(EmptyCoroutineContext, RunConfigurationLoader(storageManager, json, null)) as RunConfiguration
    }
}
