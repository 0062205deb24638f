/*
 * Wires the inbox feature into the scope registry. The view model, feature factory, notifications
 * repository and signer get PROVIDER bindings. The notifications API is a SINGLETON built from a
 * resolved Retrofit. resolve is empty, so all of this class's work happens in register.
 */
package com.allevan.lorroren.inbox

import app.feature.initializer.FeatureRegistrar
import assembly.Assembly
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import lorroren.inbox.InboxFactoryBinding
import lorroren.inbox.InboxFactoryFunction
import lorroren.inbox.InboxNotificationsRepository
import lorroren.inbox.InboxRepositoryBinding
import lorroren.inbox.InboxViewModelBinding
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import signing.Signer
import app.inbox.remote.NotificationsApi
import app.resolve.resolve
import retrofit2.Retrofit

class InboxAssembly : Assembly {

    override fun resolve(resolver: Resolver) {}

    /**
     * The NotificationsApi lambda resolves Retrofit, so a Retrofit binding must be resolvable from
     * this registry when that lambda runs.
     */
    override fun register(registry: ScopeRegistry) {
        registry.bind(InboxViewModel::class, BindingScope.PROVIDER, Unit, InboxViewModelBinding())
        val featureKey: FeatureKey = InboxFeature.featureKey
        // Registers the inbox factory under the inbox feature key
        FeatureRegistrar.register(registry, featureKey, InboxFactoryBinding(InboxFactoryFunction()))
        registry.bind(InboxNotificationsRepository::class, BindingScope.PROVIDER, Unit, InboxRepositoryBinding())
        // Under PROVIDER scope, this lambda constructs a new Signer.
        registry.bind(Signer::class, BindingScope.PROVIDER, Unit) { Signer() }
        // LorroRenAssembly's NotificationsApi binding, whose factory (ProviderBinding) is out of the build.
        registry.bind(NotificationsApi::class, BindingScope.SINGLETON, Unit) { resolve<Retrofit>().create(NotificationsApi::class.java) }
    }
}
