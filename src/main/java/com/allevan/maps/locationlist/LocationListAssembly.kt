package com.allevan.maps.locationlist

import app.favorites.analytics.ElementProvider
import app.feature.initializer.FeatureRegistrar
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import assembly.Assembly
import maps.locations.LocationRepository
import maps.locations.LocationSource

/**
 * The locations list ("Maps.LocationsList" version 2, a ListScreenRoute) and its items: the maps
 * recipe's locations, under the key the route names ("ListProvider.Locations").
 */
class LocationListAssembly : Assembly {

    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, MyLocationsListRoute.featureKey) { MyLocationsListRoute() }
        // The maps recipe's locations as list elements (app.schedule.LocationSource).
        registry.bind(ElementProvider::class, BindingScope.PROVIDER, "ListProvider.Locations") {
            app.schedule.ServiceBindings(0)(this, it) as ElementProvider
        }
        // The repository it reads (ServiceBindings(0)) is the maps recipe's location source.
        registry.bind(LocationRepository::class, BindingScope.PROVIDER, Unit) { resolve<LocationSource>() as LocationRepository }
    }
}
