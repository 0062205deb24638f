/*
 * Adds the geo map feature to the registry under its key, with a lambda that creates a
 * GeoMapFeature; resolve does nothing.
 */
package com.allevan.maps.geomap

import app.feature.initializer.FeatureRegistrar
import app.registry.ScopeRegistry
import app.resolve.Resolver
import assembly.Assembly

/**
 * Registers the outdoor geo map under "Maps.GeoMap".
 */
class GeoMapAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, GeoMapFeature.geoMapFeatureKey) { GeoMapFeature() }
    }

    override fun resolve(resolver: Resolver) = Unit
}
