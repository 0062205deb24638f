/*
 * Binds a DraftContentFactory as the CommandFilter provider under the DraftContentCommands key;
 * the resolve phase does nothing.
 */
package com.allevan.lorroren.draftcontent

import assembly.Assembly
import app.commands.CommandFilter
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import draftcontent.factories.DraftContentFactory

class DraftContentAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        // The factory is created once, at registration, and handed to the registry.
        registry.bind(
            CommandFilter::class,
            BindingScope.PROVIDER,
            DraftContentCommands.key,
            DraftContentFactory()
        )
    }

    override fun resolve(resolver: Resolver) {
    }
}
