package com.allevan.app

import app.activity.ActivityHost
import app.activity.ActivityTracker
import app.resolve.resolve
import app.resolve.Resolver
import android.content.Context
import android.content.pm.PackageManager
import context.GlobalContextHolder
import secrets.Secrets
import app.sync.SyncSource
import app.geolocation.geolocationProvider
import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.NetworkMonitor
import network.NetworkStatus

class MainAppAssembly : Assembly {
    override fun resolve(resolver: Resolver) {}

    override fun register(container: ScopeRegistry) {
        // applicationContext keeps these singletons from holding a Context that lives for a
        // shorter time.
        container.bind(Secrets::class, BindingScope.SINGLETON, Unit) {
            // The secrets are the application's manifest meta-data, key to value.
            Secrets(GlobalContextHolder.resolve<Context>().applicationContext.let { it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData }?.let { data -> data.keySet().associateWith { data.get(it).toString() } }.orEmpty())
        }

        container.bind(SyncSource::class, BindingScope.SINGLETON, Unit) {
            // GoogleGeolocationProvider where Play services are available, else a source that
            // produces no locations or geofences.
            geolocationProvider(GlobalContextHolder.resolve<Context>().applicationContext, GlobalContextHolder.get().logger)
        }

        // The main activity attaches itself to the tracker while it is started.
        container.bind(ActivityHost::class, BindingScope.SINGLETON, Unit) { ActivityTracker(resolve(), resolve()) }

        // Whether the content server answers, for the services that refuse to work offline.
        container.bind(NetworkStatus::class, BindingScope.SINGLETON, Unit) { NetworkMonitor(GlobalContextHolder.resolve<Context>().applicationContext as KibaApplication, CoroutineScope(Dispatchers.IO)) }
    }
}
