/*
 * Registers the full-screen media feature in the scope registry under FullScreenMediaFeature's
 * key, with a provider built from FullscreenMediaFactory; resolve does nothing.
 */
package com.allevan.lorroren.fullscreenmedia

import app.feature.initializer.FeatureRegistrar
import app.resolve.Resolver
import fullscreenmedia.di.FullscreenMediaFactory
import fullscreenmedia.di.FullscreenMediaProvider
import assembly.Assembly
import app.registry.ScopeRegistry

internal class FullScreenMediaAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, FullScreenMediaFeature.featureKey, FullscreenMediaProvider(FullscreenMediaFactory))
    }

    override fun resolve(resolver: Resolver) = Unit
}
