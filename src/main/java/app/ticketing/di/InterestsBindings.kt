/*
 * Bindings for the tickets condition, the provider delegates aggregate and the interests
 * configuration store, each built from dependencies the resolver supplies.
 */
package app.ticketing.di

import app.localstorage.ProjectLocalStorage as LocalStorage
import app.defaults.ProviderDelegate
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import metrics.ProviderDelegates
import com.allevan.lorroren.interests.recipe.InterestsConfiguration
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import com.allevan.ticketing.providers.calrerel.conditions.CalrerelTicketsCondition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal val calrerelTicketsConditionBinding: Resolver.(ParamsHolder) -> CalrerelTicketsCondition = {
    CalrerelTicketsCondition(resolve<LocalStorage>())
}

/**
 * Each entry returned by collect is resolved by its class and tag and then cast, so a value that
 * is not a ProviderDelegate fails with ClassCastException; each resolution creates a new
 * Default-dispatcher scope.
 */
internal val providerDelegatesBinding: Resolver.(ParamsHolder) -> ProviderDelegates = {
    ProviderDelegates(
        collect<ProviderDelegate>().map { resolve(it.klass, it.tag) as ProviderDelegate },
        CoroutineScope(Dispatchers.Default),
    )
}

/**
 * Uses the storage bound under the tag ConfigurationLocalStorage instead of the untagged one, and
 * gives the store the name interests_config and a new IO-dispatcher scope.
 */
internal val interestsConfigurationStoreBinding: Resolver.(ParamsHolder) -> InterestsConfigurationStore = {
    val storage = resolve<LocalStorage>(tag = "ConfigurationLocalStorage")
    InterestsConfigurationStore(
        storage,
        CoroutineScope(Dispatchers.IO),
        InterestsConfiguration.serializer(),
        "interests_config",
    )
}
