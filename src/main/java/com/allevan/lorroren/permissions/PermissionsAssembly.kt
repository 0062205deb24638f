/*
 * Binds PermissionHandler as a singleton ConcretePermissionManager, built from two resolved
 * dependencies, a Lookup of ProjectLocalStorage and a coroutine scope on the main dispatcher.
 */
package com.allevan.lorroren.permissions

import assembly.Assembly
import permissions.PermissionHandler
import app.localstorage.ProjectLocalStorage
import app.modules2.ConcretePermissionManager
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Lookup
import app.resolve.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PermissionsAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(PermissionHandler::class, BindingScope.SINGLETON, Unit) {
            // The two bare resolve() calls take their types from the constructor's parameters.
            ConcretePermissionManager(resolve(), resolve(), Lookup(ProjectLocalStorage::class, this, Unit), CoroutineScope(Dispatchers.Main))
        }
    }
}
