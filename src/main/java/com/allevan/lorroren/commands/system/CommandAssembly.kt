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
    override fun setUp(resolver: Resolver) {}

    /**
     * Both the resolver and the handler use PROVIDER scope.
     */
    override fun registerBindings(registry: ScopeRegistry) {
        // Store the command resolver
        registry.bind<CommandResolver>(
            scope = BindingScope.PROVIDER,
            binder = SystemCommandsBinder()
        )

        // Stores the command handler
        registry.bind<CommandHandler>(
            scope = BindingScope.PROVIDER,
            binder = SystemCommandFactory()
        )
    }
}
