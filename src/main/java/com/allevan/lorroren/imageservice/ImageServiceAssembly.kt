/*
 * Binds ImageRepository into the scope registry as a singleton, and its resolve step does nothing.
 */
package com.allevan.lorroren.imageservice

import assembly.Assembly
import app.imageservice.ImageRepository
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import service.ServicesModuleFactory

class ImageServiceAssembly : Assembly {

    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        // The factory result is cast with as, so a result that is not an ImageRepository throws
        // ClassCastException when the lambda runs.
        registry.bind(ImageRepository::class, BindingScope.SINGLETON, Unit) { ServicesModuleFactory(1)(this, it) as ImageRepository }
    }
}
