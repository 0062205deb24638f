/*
 * Wires the core dependency graph: register binds shared services and brings in each feature's
 * assembly, and resolve runs one step against the finished resolver. The singleThreadScope binding
 * is the coroutine scope that the geofence receiver and messaging service look up by that name.
 * Unit acts as the qualifier for unnamed bindings, matching the Unit those lookups pass. Qualified
 * bindings such as recipe and recipeOverride are found only when a caller passes the same
 * qualifier string.
 */
package com.allevan.core

import assembly.Assembly
import com.allevan.core.asset.AssetsAssembly
import com.allevan.core.bluetooth.BluetoothAssembly
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.core.content.ContentAssembly
import com.allevan.core.deferredcommand.DeferredCommandAssembly
import com.allevan.core.draftcontent.DraftContentAssembly
import com.allevan.core.localization.LocalizationAssembly
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.core.location.LocationAssembly
import com.allevan.core.metrics.MetricsAssembly
import com.allevan.core.notification.NotificationAssembly
import com.allevan.core.permissions.notification.NotificationPermissionAssembly
import com.allevan.core.recipe.RecipeRepository
import com.allevan.core.remotestate.RemoteStateAssembly
import com.allevan.core.services.iplocation.IPLocationAssembly
import com.allevan.core.services.manager.ServiceManagerAssembly
import config.ConfigRecipe
import config.ConfigRecipeOverride
// import content.ContentManager (not in the build yet)
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
// import notifications.NotificationProvider (the notification command's binding, see below)
import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.ResolverUtils
// import settings.SettingsProvider (not in the build yet)
import app.localstorage.ProjectLocalStorage
import theme.ThemeProvider
import app.timezone.ZoneIdProvider
import app.timezone.ConfiguredZoneIdProvider
import app.resolve.resolve

class CoreAssembly : Assembly {
    /**
     * register and resolve forward to the extension functions below, which run with the registry
     * or resolver as receiver.
     */
    override fun register(registry: ScopeRegistry) = registry.bindDependencies()

    override fun resolve(resolver: Resolver) = resolver.bindEvents()

    fun ScopeRegistry.bindDependencies() {
        // As a SINGLETON, every lookup of this name shares one executor thread, so coroutines
        // launched on it never run in parallel, though suspended ones may interleave.
        bind(CoroutineScope::class, BindingScope.SINGLETON, "singleThreadScope") {
            CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
        }

        // A single RecipeRepository instance is shared by everything that resolves it.
        bind(RecipeRepository::class, BindingScope.SINGLETON, Unit) {
            RecipeRepository()
        }

        // Each feature assembly is registered into this same registry, in the order listed.
        registerAssembly(LocalStorageAssembly())
        registerAssembly(ConditionsAssembly())
        registerAssembly(ContentAssembly())
        registerAssembly(LocalizationAssembly())
        registerAssembly(LocationAssembly())
        registerAssembly(AssetsAssembly())
        registerAssembly(BluetoothAssembly())
        registerAssembly(MetricsAssembly())
        registerAssembly(NotificationAssembly())
        registerAssembly(RemoteStateAssembly())
        registerAssembly(NotificationPermissionAssembly())
        registerAssembly(IPLocationAssembly())
        registerAssembly(ServiceManagerAssembly())
        registerAssembly(DeferredCommandAssembly())
        registerAssembly(DraftContentAssembly())

        bind(ThemeProvider::class, BindingScope.PROVIDER, Unit) {
            ThemeProvider()
        }

        // resolve() takes its type from ConfigHolderFactory's constructor parameter and sits
        // inside the lambda, so the lookup happens when the lambda runs rather than during
        // registration.
        bind(ZoneIdProvider::class, BindingScope.PROVIDER, Unit) {
            app.di.ConfigHolderFactory(resolve())
        }

        bind(ConfigRecipe::class, BindingScope.PROVIDER, "recipe") {
            ConfigRecipe()
        }
        bind(ConfigRecipeOverride::class, BindingScope.PROVIDER, "recipeOverride") {
            ConfigRecipeOverride()
        }
        // ContentAssembly binds the content manager (content.manager.ContentManager, RecipeContentManager);
        // notifications.NotificationProvider is the notification command's binding (lorroren
        // NotificationAssembly), nothing resolves it as a service; SettingsProvider is not in the build yet.
        // bind(ContentManager::class, BindingScope.PROVIDER, Unit) {
        // ContentManager()
        // }
        // bind(NotificationProvider::class, BindingScope.SINGLETON, Unit) {
        // NotificationProvider()
        // }
        // bind(SettingsProvider::class, BindingScope.PROVIDER, Unit) {
        // SettingsProvider()
        // }
    }

    /**
     * Looks up ProjectLocalStorage through the resolver passed to resolve; the value is not kept,
     * so any effect comes from creating or fetching it.
     */
    fun Resolver.bindEvents() {
        // ProjectLocalStorage has no caches to initialize yet.
        (ResolverUtils.unwrap(resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder())) as ProjectLocalStorage)
            // .caches
            // .initialize()
    }

    companion object
}
