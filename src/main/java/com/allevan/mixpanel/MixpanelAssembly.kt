package com.allevan.mixpanel

import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import analytics2.MixpanelTracker
import analytics2.MixpanelTrackerFactory
import mixpanel2.MixpanelService
import mixpanel.MixpanelContextRecipe
import mixpanel.MixpanelRecipe as MixpanelProjectRecipe
import com.allevan.mixpanel.recipe.MixpanelRecipe
import com.allevan.mixpanel.recipe.MixpanelConfiguration
import assembly.Assembly
import analytics2.MixpanelTracker as MixpanelTagTracker
import app.registry.bind
import app.resolve.get

class MixpanelAssembly : Assembly {

    override fun resolve(resolver: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        with(registry) {
            // recipes
            bind<MixpanelRecipe>(scope = BindingScope.SINGLETON) {
                MixpanelRecipe(
                    projectLocalStorage = get(),
                    scope = get("singleThreadScope"),
                    serializer = MixpanelConfiguration.serializer(),
                    key = "mixpanel"
                )
            }
            // The project and context recipes are both provider-scoped and are told apart by the
            // "recipe" and "recipeOverride" qualifiers.
            bind<MixpanelProjectRecipe>(
                scope = BindingScope.PROVIDER,
                qualifier = "recipe"
            ) {
                MixpanelProjectRecipe(get())
            }
            bind<MixpanelContextRecipe>(
                scope = BindingScope.PROVIDER,
                qualifier = "recipeOverride"
            ) {
                MixpanelContextRecipe(get(), get())
            }
            // service
            bind<MixpanelService>(scope = BindingScope.SINGLETON) {
                MixpanelService()
            }
            bind<MixpanelTracker>(scope = BindingScope.SINGLETON) {
                // The service and the current project tag are both resolved from this registry, so
                // their bindings must be present when the tracker is created.
                MixpanelTagTracker(
                    mixpanelService = get(),
                    currentProjectTagProvider = get()
                )
            }
            bind<MixpanelTrackerFactory>(scope = BindingScope.SINGLETON) {
                // Wraps the tracker bound above, so the service manager starts and stops the same
                // tracker that the analytics service hands events to.
                MixpanelTrackerFactory(
                    provider = get()
                )
            }
        }
    }
}
