package com.allevan.lorroren.permissions

import assembly.Assembly
import permissions.PermissionHandler
import permissionbindings.PermissionHandlerFactory
import app.registry.BindingScope
import app.registry.ScopeRegistry
import setup.AssemblySetup

class PermissionsAssembly : Assembly {
    override fun configure(setup: AssemblySetup) {}

    override fun register(registry: ScopeRegistry) {
        // PermissionHandler is bound once as a singleton with no qualifier, so every lookup shares
        // one instance.
        registry.bind(PermissionHandler::class, BindingScope.SINGLETON, Unit, PermissionHandlerFactory(0))
    }
}
