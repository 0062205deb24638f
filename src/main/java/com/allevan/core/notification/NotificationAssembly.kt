package com.allevan.core.notification

import app.registry.BindingScope

import assembly.Assembly
import app.content.ContentSource
import app.localstorage.ProjectLocalStorage
import app.notification.ConcreteNotificationRepository
import app.notification.NotificationApi
import app.registry.ScopeRegistry
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.resolve
import app.retrofit.TimeoutApiFactory

/**
 * Binds the notification repository and its NotificationApi, both under Unit as their key.
 */
class NotificationAssembly : Assembly {
    /**
     * Nothing to configure; this assembly only adds container bindings.
     */
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        // The repository is shared; the NotificationApi binding hands out that same repository on
        // each request.
        registry.bind(ConcreteNotificationRepository::class, BindingScope.SINGLETON, Unit) {
            ConcreteNotificationRepository(
                resolve(),
                Lookup(ProjectLocalStorage::class, this, Unit),
                resolve<TimeoutApiFactory<ContentSource>>().withTimeout(null),
                resolve(),
                resolve(),
                resolve()
            )
        }
        registry.bind(NotificationApi::class, BindingScope.PROVIDER, Unit) { resolve<ConcreteNotificationRepository>() }
    }
}
