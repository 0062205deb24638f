/*
 * Registers the maps feature with the dependency registry: it first adds the geo map, location
 * detail and location list assemblies, then binds its own types. The configuration store uses
 * SINGLETON scope, and every other binding here uses PROVIDER scope. Each binding pairs a class
 * with a qualifier, so the recipe, the recipe override, the search provider, the favorites
 * manager, the condition evaluator and the counter are told apart from other bindings of the same
 * types by name or key. The resolve phase is empty.
 */
package com.allevan.maps

import assembly.Assembly
import app.maps.di.ContextRecipeConstructorRef
import app.maps.di.ContextRecipeResolver
import app.maps.di.CounterBinding
import app.maps.di.CounterProviderBinding
import app.maps.di.LocalizationRecipeResolver
import app.maps.di.LocationsSearchProviderConstructorRef
import app.maps.di.MyLocationsConditionBinding
import app.maps.di.RecipeConstructorRef
import app.maps.di.RecipeHolderConstructorRef
import app.maps.di.RenderProviderBinding
import app.maps.di.RepositoryLocalizationResolver
import com.allevan.lorroren.counter.Counter
import com.allevan.maps.common.IsInMyLocationsCondition
import com.allevan.maps.geomap.GeoMapAssembly
import com.allevan.maps.locationdetail.LocationDetailAssembly
import com.allevan.maps.locationlist.LocationListAssembly
import com.allevan.maps.recipe.MapsConfiguration
import com.allevan.maps.recipe.MapsConfigurationStore
import com.allevan.maps.searchProvider.LocationsSearchProvider
import app.conditions2.ConditionEvaluator
import app.favorites.LocalFavoritesManager
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.resolve.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.favorites.FavoritesManager
import maps.locations.ContextMapsRecipe
import maps.locations.LocationSource
import maps.locations.MapsRecipe
import mylocations.MyLocationsCounters
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.search3.SearchProvider

class MapsAssembly : Assembly {

    override fun resolve(resolver: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        registry.registerAssemblies(GeoMapAssembly())
        registry.registerAssemblies(LocationDetailAssembly())
        registry.registerAssemblies(LocationListAssembly())
        // Bindings without a named qualifier use Unit
        registry.bind(MapsConfigurationStore::class, BindingScope.SINGLETON, Unit) {
            // The store is built from the binding named "ConfigurationLocalStorage", a coroutine
            // scope on the IO dispatcher, the MapsConfiguration serializer and the name
            // "maps_config".
            MapsConfigurationStore(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), MapsConfiguration.serializer(), "maps_config")
        }
        registry.bind(
            LocationSource::class,
            BindingScope.PROVIDER,
            Unit,
        ) { LocalizationRecipeResolver(RecipeConstructorRef)(this, it) as LocationSource }
        // The holder is built from whatever resolve() returns for its inferred parameter type, so
        // that type has to be bound in the registry.
        registry.bind(MapsRecipe::class, BindingScope.PROVIDER, "recipe") { RecipeHolderConstructorRef(resolve()) as MapsRecipe }
        registry.bind(ContextMapsRecipe::class, BindingScope.PROVIDER, "recipeOverride") { ContextRecipeResolver(ContextRecipeConstructorRef)(this, it) as ContextMapsRecipe }
        registry.bind(
            SearchProvider::class,
            BindingScope.PROVIDER,
            LocationsSearchProvider.key,
        ) { RepositoryLocalizationResolver(LocationsSearchProviderConstructorRef)(this, it) as SearchProvider }

        // This manager holds location ids as strings, which is the FavoritesManager<String> that
        // IsInMyLocationsCondition takes. It is built from project local storage looked up under
        // the Unit qualifier and the unqualified LocationSource bound above, and its trailing
        // lambda selects favoriteLocationIds.
        registry.bind(
            FavoritesManager::class,
            BindingScope.PROVIDER,
            "MyLocations",
        ) { LocalFavoritesManager<String>(Lookup(ProjectLocalStorage::class, this, Unit), resolve<LocationSource>()) { favoriteLocationIds } }

        // The key is the one IsInMyLocationsCondition exposes, so condition lookups by that key
        // reach this binding.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            IsInMyLocationsCondition.myLocationsConditionKey,
        ) { RenderProviderBinding(MyLocationsConditionBinding())(this, it) as ConditionEvaluator }

        registry.bind(
            Counter::class,
            BindingScope.PROVIDER,
            MyLocationsCounters.key,
        ) { CounterProviderBinding(CounterBinding())(this, it) as Counter<*> }
    }
}
