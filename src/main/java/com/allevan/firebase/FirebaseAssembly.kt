/*
 * Registers the Firebase bindings with the scope registry. resolve is empty, so all wiring happens
 * in register, where each constructor argument is filled by a resolve call inside the binding's
 * factory lambda.
 */
package com.allevan.firebase

import assembly.Assembly
import firebase.FirebaseProvider
import firebase.FirebaseTracker
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import kotlinx.coroutines.CoroutineScope

class FirebaseAssembly : Assembly {
    override fun resolve(container: Resolver) {}
    override fun register(registry: ScopeRegistry) {
        // Four arguments are resolved from their inferred parameter types, while the
        // CoroutineScope is picked by the name "singleThreadScope".
        registry.bind(FirebaseProvider::class, BindingScope.SINGLETON, Unit) { FirebaseProvider(resolve(), resolve(), resolve(), resolve<CoroutineScope>("singleThreadScope"), resolve()) }
        registry.bind(FirebaseTracker::class, BindingScope.SINGLETON, Unit) { FirebaseTracker(resolve()) }
    }
}
