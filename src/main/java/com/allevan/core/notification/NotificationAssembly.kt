package com.allevan.core.notification

import app.registry.BindingScope

import assembly.Assembly
import container.Container
import container.Lifetime
import notificationapi.NotificationHandler
import notificationfactory.NotificationHandlerFactory
import notificationservice.NotificationService
import scope.AssemblyScope
import servicefactory.ServiceFactory

/**
 * Binds the notification service and handler types, both under Unit as their key.
 */
class NotificationAssembly : Assembly {
    /**
     * Nothing to configure; this assembly only adds container bindings.
     */
    override fun configure(scope: AssemblyScope) {}

    override fun register(container: Container) {
        // The service is shared; the handler is created anew for each request.
        container.register(NotificationService::class, BindingScope.SINGLETON, Unit, ServiceFactory(1))
        container.register(NotificationHandler::class, BindingScope.PROVIDER, Unit, NotificationHandlerFactory())
    }
}
