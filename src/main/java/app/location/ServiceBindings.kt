/*
 * Defines factory lambdas that a Resolver runs to build the IP location service and the default
 * account provider, plus a selector that reads an entry's value. Each factory resolves its
 * dependencies with Unit and a fresh empty ParamsHolder, unwraps each result, and ignores the
 * ParamsHolder it receives.
 */
package app.location

import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.localstorage.ProjectLocalStorage
import app.retrofit.TimeoutApiFactory
import app.params.ParamsHolder
import content.manager.ContentManager
import accounts.AccountStore
import globals.currentRegistry
import state.Holder
import ui.ScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.allevan.core.services.iplocation.IPLocationService
import com.allevan.core.services.iplocation.IPLocationConfigurationHolder
import com.allevan.lorroren.accountprovider.DefaultAccountProvider

/**
 * Every call builds a new CoroutineScope on Dispatchers.IO for the service, and nothing here
 * cancels it.
 */
val ipLocationServiceFactory: Resolver.(ParamsHolder) -> IPLocationService = {
    IPLocationService(
        ResolverUtils.unwrap(resolveProvider(ContentManager::class, Unit, ParamsHolder())),
        ResolverUtils.unwrap(resolveProvider(TimeoutApiFactory::class, Unit, ParamsHolder())),
        ResolverUtils.unwrap(resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder())),
        ResolverUtils.unwrap(resolveProvider(IPLocationConfigurationHolder::class, Unit, ParamsHolder())),
        CoroutineScope(Dispatchers.IO)
    )
}

/**
 * The registry comes from currentRegistry() at the moment the factory runs, not when it is
 * defined.
 */
val accountProviderFactory: Resolver.(ParamsHolder) -> DefaultAccountProvider = {
    DefaultAccountProvider(
        currentRegistry(),
        ResolverUtils.unwrap(resolveProvider(AccountStore::class, Unit, ParamsHolder()))
    )
}

/**
 * Ignores the ScopeOwner and returns the entry's value as is, which may be null.
 */
val entryValueSelector: (ScopeOwner, Holder.Entry) -> Any? = { _, entry ->
    entry.value
}
