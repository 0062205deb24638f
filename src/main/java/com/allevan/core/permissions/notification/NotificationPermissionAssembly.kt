/*
 * Registers notification-permission bindings into the container, while resolve stays empty. A
 * provider-scoped condition factory, wrapping ConditionCreator in ConditionFactoryAdapter, is
 * bound under the condition's key. A singleton-scoped permission manager, built through
 * ManagerFactoryAdapter around ManagerCreator, is bound under Unit.
 */
package com.allevan.core.permissions.notification

import app.registry.BindingScope

import assembly.Assembly
import com.allevan.core.permissions.notification.conditions.NotificationPermissionCondition
import app.conditions2.ConditionEvaluator as ConditionFactory
import conditionfactory.ConditionFactoryProvider
import app.registry.ScopeRegistry as Container
import app.registry.BindingScope as Lifetime
import permissionfactory.ConditionCreator
import permissionfactory.ConditionFactoryAdapter
import permissionfactory.ManagerCreator
import permissionfactory.ManagerFactoryAdapter
import app.notification.permission2.NotificationPermissionService as NotificationPermissionManager
import app.resolve.Resolver as AssemblyScope

class NotificationPermissionAssembly : Assembly {
    /**
     * Nothing is looked up here; both bindings are declared in register.
     */
    override fun resolve(scope: AssemblyScope) {}

    override fun register(container: Container) {
        // The condition factory is registered under the condition's key.
        container.register(
            ConditionFactory::class,
            BindingScope.PROVIDER,
            NotificationPermissionCondition.KEY,
            ConditionFactoryProvider(ConditionFactoryAdapter(ConditionCreator, 0))
        )
        // With singleton scope, the manager the adapter builds is shared across lookups made with
        // the Unit key.
        container.register(
            NotificationPermissionManager::class,
            BindingScope.SINGLETON,
            Unit,
            ManagerFactoryAdapter(ManagerCreator, 0)
        )
    }
}
