package com.allevan.maps.locationdetail

import androidx.lifecycle.y0_2
import locationdetailmodel.LocationDetailViewModel
import app.registry.ScopeRegistry
import module.viewModel
import app.resolve.Resolver
import assembly.Assembly

class LocationDetailAssembly : Assembly {
    override fun bind(registry: ScopeRegistry) {
        // The provider is registered under the same key LocationDetailFeature reports, so the two
        // must stay equal.
        y0_2.a(registry, LocationDetailFeature.locationDetailFeatureKey) {
            LocationDetailProvider()
        }
        registry.viewModel {
            LocationDetailViewModel()
        }
    }

    override fun resolve(resolver: Resolver) {
    }
}
