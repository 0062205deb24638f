/*
 * Registers the ZendaBex feature and its bindings with a ScopeRegistry. The configuration holder
 * is a singleton, while the recipe, its context-aware override and the view model are bound as
 * providers, each under its own qualifier. Nothing happens in the resolve phase.
 */
package zendabex.di

import androidx.lifecycle.ViewModel
import app.beldavo.ContextualZendaBexRecipe
import app.beldavo.ZendaBexRecipe
import app.feature.initializer.FeatureRegistrar
import app.maps2.ZendaBexFeature
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import assembly.Assembly
import com.allevan.zendabex.map.viewmodel.ZendaBexViewModel
import com.allevan.zendabex.recipe.ZendaBexRecipe as ZendaBexConfigurationHolder

/**
 * Registers the indoor wayfinding map under "ZendaBex.Map", its "ZendaBex" recipe (the SDK key,
 * venue and Mapbox token) and its view model, from this package's bindings.
 */
class ZendaBexAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        // The feature factory's result is cast to ZendaBexFeature, so it fails at creation if the
        // factory builds another type.
        FeatureRegistrar.register(registry, ZendaBexFeature.FEATURE_KEY) { FactoryAdapter(NoArgConstructorRef)(this, it) as ZendaBexFeature }
        registry.bind(ZendaBexConfigurationHolder::class, BindingScope.SINGLETON, Unit) { ConfigurationBinding()(this, it) }
        // The recipe and its override are told apart only by the qualifiers "recipe" and
        // "recipeOverride".
        registry.bind(ZendaBexRecipe::class, BindingScope.PROVIDER, "recipe") { ScopedFactoryBinding(SingletonConstructorRef)(this, it) as ZendaBexRecipe }
        registry.bind(ContextualZendaBexRecipe::class, BindingScope.PROVIDER, "recipeOverride") {
            ContextAwareBinding(FactoryConstructorRef)(this, it) as ContextualZendaBexRecipe
        }
        // The view model is bound under ViewModel with its own class as qualifier, so a lookup by
        // ZendaBexViewModel's class finds it.
        registry.bind(ViewModel::class, BindingScope.PROVIDER, ZendaBexViewModel::class.java) {
            ZendaBexViewModelProvider(ZendaBexViewModelBinding())(this, it)
        }
    }

    /**
     * Registration is all this assembly needs; resolving does nothing.
     */
    override fun resolve(resolver: Resolver) = Unit
}
