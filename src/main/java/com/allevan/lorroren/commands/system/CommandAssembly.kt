package com.allevan.lorroren.commands.system

import assembly.Assembly
import app.commands.CommandHandler
import app.commands.SystemCommandFactory
import app.commands.SystemCommandsBinder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

/**
 * Assembly that binds the command system components.
 */
class CommandAssembly : Assembly {
    /**
     * Nothing to prepare here; the command components are only supplied through the bindings
     * below.
     */
    override fun resolve(resolver: Resolver) {}

    /**
     * Both the resolver and the handler use PROVIDER scope.
     */
    override fun register(registry: ScopeRegistry) {
        // Store the command resolver
        registry.bind(
            CommandResolver::class, BindingScope.PROVIDER, Unit,
            SystemCommandsBinder()
        )

        // Stores the command handler
        registry.bind(
            CommandHandler::class, BindingScope.PROVIDER, Unit,
            SystemCommandFactory()
        )
    }
}
