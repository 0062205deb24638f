package com.allevan.lorroren.navigation.localStorage

import app.layout.LayoutDataCache
import app.localstorage.InMemoryStorage
import app.localstorage.LocalStorageContainer
import app.localstorage.LocalStorageRoot
import app.lorroren.storage.lorroRenStorage
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.resolve
import app.storage.ClearableStore
import assembly.Assembly

/**
 * Binds the store of the screens' layout data, kept in memory; the main activity clears it on a fresh launch.
 */
class LayoutDataLocalStorageAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(LocalStorageContainer::class, BindingScope.SINGLETON, "LayoutDataLocalStorageContainer") { InMemoryStorage() }
        registry.bind(LayoutDataCache::class, BindingScope.SINGLETON, Unit) {
            LayoutDataCache(LocalStorageRoot(resolve<LocalStorageContainer>("LayoutDataLocalStorageContainer")).lorroRenStorage())
        }
        registry.bind(ClearableStore::class, BindingScope.PROVIDER, Unit) { resolve<LayoutDataCache>() }
    }
}
