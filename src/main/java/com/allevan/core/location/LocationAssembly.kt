/*
 * Registers the location feature's bindings in a ScopeRegistry: the region and permissions
 * conditions, the recipe, config storage, sync worker, geofence handler and the location service.
 * Bindings that build on others call resolve() inside their factory lambdas, so those dependencies
 * are looked up when a binding is created, not when it is registered.
 */
package com.allevan.core.location

import assembly.Assembly
import app.location.bindings.LocationConfigStorage
import com.allevan.core.location.conditions.LocationPermissionsCondition
import app.conditions2.ConditionEvaluator
import app.location.bindings.SyncWorkerFactory
import app.location.bindings.LocationProvider
import app.location.bindings.LocationRegionConditionFactory
import app.resolve.resolve
import com.allevan.core.location.recipe.LocationConfiguration
import com.allevan.core.location.recipe.LocationRecipe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import location.service.ConcreteLocationService
import app.resolve.Lookup
import app.localstorage.ProjectLocalStorage
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import location.service.LocationService
import app.work.LocationManager
import com.allevan.app.location.GeofenceEventHandler

class LocationAssembly : Assembly {
    override fun register(registry: ScopeRegistry): Unit = with(registry) {

        // The region condition is bound under ConditionEvaluator with regionKey, so its key keeps
        // it apart from the permissions condition bound to the same type further down.
        bind(
                ConditionEvaluator::class,
                BindingScope.PROVIDER,
                LocationRegionCondition.regionKey,
        ) { LocationProvider(LocationRegionConditionFactory, 0)(this, it) as LocationRegionCondition }

        // Bound under the name "recipe", so callers must ask for that name to get it.
        bind(LocationRecipe::class, BindingScope.PROVIDER, "recipe") { LocationRecipe(resolve()) }
        bind(LocationConfigStorage::class, BindingScope.SINGLETON, Unit) {
            // Persists LocationConfiguration with its generated serializer under the
            // "location_config" entry of the storage named "ConfigurationLocalStorage", using a
            // scope on the IO dispatcher.
            LocationConfigStorage(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), LocationConfiguration.serializer(), "location_config")
        }
        // The factory's result is cast to LocationManager, so resolving it fails if
        // SyncWorkerFactory does not produce one.
        bind(LocationManager::class, BindingScope.SINGLETON, Unit) { SyncWorkerFactory(this, it) as LocationManager }
        bind(GeofenceEventHandler::class, BindingScope.SINGLETON, Unit) { GeofenceEventHandler(resolve()) }
        // CoroutineScope is resolved by the "singleThreadScope" name while the other
        // dependencies use Unit; the project storage is passed as a Lookup rather than resolved.
        bind(LocationService::class, BindingScope.SINGLETON, Unit) {
            // The order of the positional resolve() calls must match the constructor's parameter
            // order.
            ConcreteLocationService(
                resolve(), resolve(), resolve(), resolve(), resolve(), resolve(), resolve(),
                Lookup(ProjectLocalStorage::class, this, Unit),
                resolve("singleThreadScope"),
            )
        }

        // Keyed by LocationPermissionsCondition.key, so it sits beside the region condition under
        // the same type.
        bind(
                ConditionEvaluator::class,
                BindingScope.PROVIDER,
                LocationPermissionsCondition.key,
        ) { LocationPermissionsCondition(resolve()) }
        // with() returns its last expression, so this Unit keeps the block's result matching
        // register's declared Unit return type.
        Unit
    }

    /**
     * Performs no work; all setup for this assembly happens in register.
     */
    override fun resolve(resolver: Resolver) {
    }
}
