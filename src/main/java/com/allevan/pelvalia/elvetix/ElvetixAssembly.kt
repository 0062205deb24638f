package com.allevan.pelvalia.elvetix

import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import app.resolve.resolve
import app.resolve.resolveOrNull
import com.allevan.core.deferredcommand.DeferredCommandManager
import http.HttpLogger
import permissions.ContextPermissionHandler
import permissions.PermissionHandler
import app.logging.Logger2
import app.logging.debug

import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import elvetix.ElvetixCallback
import elvetix.ElvetixDependencyAdapter
import elvetix.ElvetixFeatureBinder
import elvetix.ElvetixProviderBinder
import elvetix.ElvetixProviderConstructor
import elvetix.ElvetixRepository
import elvetix.ElvetixRepositoryBinder
import elvetix.ElvetixRepositoryConstructor
import elvetix.ElvetixViewModel
import elvetix.ElvetixViewModelBinder

import assembly.Assembly

class ElvetixAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        // Binds the feature key to its screen binder alongside the providers registered below.
        FeatureRegistrar.register(registry, ElvetixFeature.featureKey) { ElvetixFeatureBinder()(this, it) }
        // The view model provider is keyed by the concrete view model class
        registry.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            ElvetixViewModel::class.java,
            ElvetixProviderBinder(ElvetixViewModelBinder())
        )
        // Callback and repository share Unit; they stay distinct because each is keyed
        // by its own type.
        registry.bind(
            ElvetixCallback::class,
            BindingScope.PROVIDER,
            Unit,
            ElvetixDependencyAdapter(ElvetixProviderConstructor)
        )
        // Singleton scope, so whoever resolves ElvetixRepository shares one instance, unlike the
        // PROVIDER-scoped callback above.
        registry.bind(
            ElvetixRepository::class,
            BindingScope.SINGLETON,
            Unit,
            ElvetixRepositoryBinder(ElvetixRepositoryConstructor)
        )
        // The view model's permission handler and HTTP logger, where no screen brings its own.
        registry.bind(PermissionHandler::class, BindingScope.PROVIDER, Unit) { ContextPermissionHandler(resolve()) }
        registry.bind(HttpLogger::class, BindingScope.SINGLETON, Unit) { HttpLogger { message -> resolve<Logger2>().debug(message) } }
    }

    override fun resolve(resolver: Resolver) {
        // The check-ins kept while the server could not be reached are retried from the start.
        resolver.resolveOrNull<DeferredCommandManager>()?.let { resolver.resolve<ElvetixRepository>().start(it) }
    }
}
