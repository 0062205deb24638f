package com.allevan.firebase

import assembly.Assembly
import firebase.FirebaseProvider
import firebase.FirebaseTracker
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class FirebaseAssembly : Assembly {
    override fun onCreate(container: Resolver) {}
    override fun registerFeatures(registry: ScopeRegistry) {
        // Both bindings use SINGLETON scope and Unit as the key, one unkeyed entry per interface.
        registry.bind(FirebaseProvider::class, BindingScope.SINGLETON, Unit) { FirebaseProviderImpl() }
        registry.bind(FirebaseTracker::class, BindingScope.SINGLETON, Unit) { FirebaseTrackerImpl() }
    }
}
