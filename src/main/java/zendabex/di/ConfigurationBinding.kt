/*
 * Builds the configuration holder. It looks up the ProjectLocalStorage registered under the
 * "ConfigurationLocalStorage" qualifier and passes it, a new IO coroutine scope, the
 * ZendaBexConfiguration serializer and a fixed storage key to the holder's constructor.
 */
package zendabex.di

import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.zendabex.recipe.ZendaBexConfiguration
import com.allevan.zendabex.recipe.ZendaBexRecipe as ZendaBexConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class ConfigurationBinding : (Resolver, ParamsHolder) -> ZendaBexConfigurationHolder {
    override fun invoke(
        resolver: Resolver,
        params: ParamsHolder,
    ): ZendaBexConfigurationHolder {
        // The cast throws if the resolver supplies something other than a ProjectLocalStorage.
        val localStorage = ResolverUtils.unwrap(
            resolver.resolveProvider(
                ProjectLocalStorage::class,
                "ConfigurationLocalStorage",
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as ProjectLocalStorage
        // Every invocation creates a new scope, so no two holders built here share one.
        return ZendaBexConfigurationHolder(
            localStorage,
            CoroutineScope(Dispatchers.IO),
            ZendaBexConfiguration.serializer(),
            "maps_people_config",
        )
    }
}
