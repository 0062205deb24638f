package com.allevan.lorroren.inbox

import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2
import assembly.Assembly
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import app.di6.BoundProviderFunction
import lorroren.inbox.InboxFactoryBinding
import lorroren.inbox.InboxFactoryFunction
import lorroren.inbox.InboxNotificationsRepository
import lorroren.inbox.InboxRepositoryBinding
import lorroren.inbox.InboxViewModelBinding
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class InboxAssembly : Assembly {

    override fun configure(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        // The s0_2 binding is keyed by the InboxViewModel class, so lookups must pass that class.
        registry.bind(s0_2::class, BindingScope.PROVIDER, InboxViewModel::class.java, BoundProviderFunction(InboxViewModelBinding()))
        // Reading the key from InboxFeature ties this factory registration to that feature's key.
        val featureKey: FeatureKey = InboxFeature.featureKey
        // Registers the inbox factory under the inbox feature key
        y0_2.a(registry, featureKey, InboxFactoryBinding(InboxFactoryFunction))
        // The repository uses PROVIDER scope, not SINGLETON like the image repository.
        registry.bind(InboxNotificationsRepository::class, BindingScope.PROVIDER, Unit, InboxRepositoryBinding())
    }
}
