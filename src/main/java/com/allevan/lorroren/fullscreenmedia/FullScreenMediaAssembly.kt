package com.allevan.lorroren.fullscreenmedia

import androidx.lifecycle.y0_2
import app.resolve.Resolver
import fullscreenmedia.di.FullscreenMediaFactory
import fullscreenmedia.di.FullscreenMediaProvider
import assembly.Assembly
import app.registry.Registry

internal class FullScreenMediaAssembly : Assembly {
    context(Registry)
    override fun register() {
        // Registers the full-screen media provider under the shared feature key; resolve has
        // nothing to do.
        y0_2.a(this@Registry, FullScreenMediaFeature.featureKey, FullscreenMediaProvider(FullscreenMediaFactory))
    }

    context(Resolver)
    override fun resolve() = Unit
}
