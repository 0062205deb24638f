package com.allevan.lorroren.navigation.localStorage

import app.layout.LayoutDataCache
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.resolve
import app.storage.ClearableStore
import assembly.Assembly

/**
 * Binds the store of the screens' layout data; the main activity clears it on a fresh launch.
 */
class LayoutDataLocalStorageAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(LayoutDataCache::class, BindingScope.SINGLETON, Unit) { LayoutDataCache() }
        registry.bind(ClearableStore::class, BindingScope.PROVIDER, Unit) { resolve<LayoutDataCache>() }
    }
}
