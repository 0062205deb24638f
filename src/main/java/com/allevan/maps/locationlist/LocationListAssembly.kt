package com.allevan.maps.locationlist

import app.favorites.analytics.ElementProvider
import app.feature.initializer.FeatureRegistrar
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import assembly.Assembly
import maps.locations.LocationSource

/**
 * The locations list ("Maps.LocationsList" version 2, a ListScreenRoute) and its items: the maps
 * recipe's locations, under the key the route names ("ListProvider.Locations").
 */
class LocationListAssembly : Assembly {

    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, MyLocationsListRoute.featureKey) { MyLocationsListRoute() }
        registry.bind(ElementProvider::class, BindingScope.PROVIDER, "ListProvider.Locations") {
            LocationElements(resolve())
        }
    }

    /**
     * Each location as a list element: its name, short name (or address) and first image, with
     * its tags for filtering.
     */
    class LocationElements(private val locations: LocationSource) : ElementProvider {
        override suspend fun getElements(): List<ElementProvider.Element> = locations.getLocations().map {
            ElementProvider.Element(it.id, it.order, it.name, it.shortName ?: it.address, it.tags, it.images.firstOrNull())
        }
    }
}
