/*
 * Registers a single shared DeferredCommandManager and, during resolve, builds it at once, but
 * only when a Context can be obtained from the registry; register must run first so that binding
 * exists.
 */
package com.allevan.core.deferredcommand

import android.content.Context
import assembly.Assembly
import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.resolve.resolve

class DeferredCommandAssembly : Assembly {
    override fun register(scope: ScopeRegistry) {
        // SINGLETON scope means every lookup shares this one manager, whose constructor argument
        // comes from the same registry.
        scope.bind(DeferredCommandManager::class, BindingScope.SINGLETON, Unit) {
            DeferredCommandManager(resolve())
        }
    }

    override fun resolve(resolver: Resolver) {
        // The cast throws ClassCastException if the resolver is not a ScopeRegistry.
        val registry = resolver as ScopeRegistry
        // The manager is only created when a Context can be provided.
        if (registry.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>())).second as Context? != null) {
            // The result is not kept; the lookup only makes the registry build the singleton now.
            ResolverUtils.unwrap(registry.resolveProvider(DeferredCommandManager::class, Unit, ParamsHolder(*arrayOf<Any?>()))) as DeferredCommandManager
        }
    }
}
