/*
 * Registers one provider-scoped CommandFilter binding, keyed by the notification command key,
 * whose value is a NotificationProvider built from NotificationFactory. The resolve step does
 * nothing.
 */
package com.allevan.lorroren.notification

import assembly.Assembly
import app.commands.CommandFilter
import notificationcommands.NotificationCommands
import notifications.NotificationFactory
import notifications.NotificationProvider
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

/**
 * An assembly for notifications.
 */
class NotificationAssembly : Assembly {

    /**
     * @see Assembly.register
     */
    override fun register(registry: ScopeRegistry) {
        registry.run {
            // The key separates this filter from other CommandFilter bindings in the same
            // registry.
            bind(
                CommandFilter::class,
                BindingScope.PROVIDER,
                NotificationCommands.commandInfo.key,
                NotificationProvider(NotificationFactory)
            )
        }
    }

    /**
     * This assembly does no work at the resolution stage.
     */
    override fun resolve(resolver: Resolver) = Unit
}
