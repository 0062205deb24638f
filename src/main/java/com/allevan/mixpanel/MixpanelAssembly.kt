package com.allevan.mixpanel

import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import analytics2.MixpanelTracker
import analytics2.MixpanelTrackerFactory
import mixpanel2.MixpanelService
import mixpanel.MixpanelContextRecipe
import mixpanel.MixpanelProjectRecipe
import com.allevan.mixpanel.recipe.MixpanelRecipe
import assembly.Assembly

class MixpanelAssembly : Assembly {

    override fun resolveDependencies(resolver: Resolver) {
    }

    override fun registerComponents(registry: ScopeRegistry) {
        with(registry) {
            // recipes
            bind<MixpanelRecipe>(scope = BindingScope.SINGLETON) {
                MixpanelRecipe(
                    projectLocalStorage = get(),
                    scope = get(),
                    serializer = get(),
                    key = "mixpanel"
                )
            }
            // The project and context recipes are both provider-scoped and are told apart by the
            // "recipe" and "recipeOverride" qualifiers.
            bind<MixpanelProjectRecipe>(
                scope = BindingScope.PROVIDER,
                qualifier = "recipe"
            ) {
                MixpanelProjectRecipe(this)
            }
            bind<MixpanelContextRecipe>(
                scope = BindingScope.PROVIDER,
                qualifier = "recipeOverride"
            ) {
                MixpanelContextRecipe(this)
            }
            // service
            bind<MixpanelService>(scope = BindingScope.SINGLETON) {
                MixpanelService()
            }
            bind<MixpanelTracker>(scope = BindingScope.SINGLETON) {
                // The service, recipe and context recipe are all resolved from this registry, so
                // their bindings must be present when the tracker is created.
                MixpanelTagTracker(
                    mixpanelService = get(),
                    recipe = get(),
                    contextRecipe = get()
                )
            }
            bind<MixpanelTrackerFactory>(scope = BindingScope.SINGLETON) {
                // Uses provider() rather than get(), so the wrapper receives something to resolve
                // on demand instead of a resolved instance.
                MixpanelProviderWrapper(
                    factory = provider()
                )
            }
        }
    }
}
