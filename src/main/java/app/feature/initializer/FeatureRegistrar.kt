package app.feature.initializer

import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import scope.Scope

/**
 * Registers a feature: its [FeatureInitializer] is bound under its [FeatureKey], where
 * DIFeatureResolver looks it up. A new initializer is made for each lookup.
 */
internal object FeatureRegistrar {
    @JvmStatic
    fun register(registry: ScopeRegistry, key: FeatureKey, factory: Scope.(ParamsHolder) -> FeatureInitializer) {
        registry.bind(FeatureInitializer::class, BindingScope.PROVIDER, key, factory)
    }
}
