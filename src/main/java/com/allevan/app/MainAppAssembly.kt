package com.allevan.app

import `as`.ResolutionContext
import android.content.Context
import context.GlobalContextHolder
import secrets.Secrets
import app.sync.SyncSource
import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry

class MainAppAssembly : Assembly {
    override fun configure(context: ResolutionContext) {}

    override fun register(container: ScopeRegistry) {
        // applicationContext keeps these singletons from holding a Context that lives for a
        // shorter time.
        container.bind(Secrets::class, BindingScope.SINGLETON, Unit) {
            Secrets(GlobalContextHolder.resolve<Context>().applicationContext)
        }

        container.bind(SyncSource::class, BindingScope.SINGLETON, Unit) {
            SyncSource(GlobalContextHolder.resolve<Context>().applicationContext)
        }
    }
}
