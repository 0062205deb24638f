package com.allevan.core.deferredcommand

import android.content.Context
import assembly.Assembly
import commands.DeferredCommandManager
import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import resolve.unwrap

class DeferredCommandAssembly : Assembly {
    override fun bind(scope: ScopeRegistry) {
        scope.bind(DeferredCommandManager::class, BindingScope.SINGLETON, Unit) {
            ::DeferredCommandManager.inject()
        }
    }

    override fun resolve(resolver: Resolver) {
        // The cast assumes the resolver is a ScopeRegistry; any other Resolver throws
        // ClassCastException here.
        val registry = resolver as ScopeRegistry
        // The manager is only created when a Context can be provided.
        if (registry.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>())).value as Context? != null) {
            // Resolving here builds the singleton eagerly at startup; the returned instance itself
            // is discarded.
            unwrap(registry.resolveProvider(DeferredCommandManager::class, Unit, ParamsHolder(*arrayOf<Any?>()))) as DeferredCommandManager
        }
    }
}
