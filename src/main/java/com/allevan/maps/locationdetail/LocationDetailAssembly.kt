/*
 * Registers the location detail feature under its key, with a factory that builds a new
 * LocationDetailFeature, and registers a LocationDetailViewModel factory. resolve does nothing.
 */
package com.allevan.maps.locationdetail

import app.feature.initializer.FeatureRegistrar
import locationdetailmodel.LocationDetailViewModel
import app.registry.ScopeRegistry
import module.viewModel
import app.resolve.Resolver
import assembly.Assembly

class LocationDetailAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, LocationDetailFeature.locationDetailFeatureKey) {
            LocationDetailFeature()
        }
        registry.viewModel {
            LocationDetailViewModel()
        }
    }

    override fun resolve(resolver: Resolver) {
    }
}
