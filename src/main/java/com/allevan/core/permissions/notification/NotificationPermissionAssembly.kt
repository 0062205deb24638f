package com.allevan.core.permissions.notification

import app.registry.BindingScope

import assembly.Assembly
import com.allevan.core.permissions.notification.conditions.NotificationPermissionCondition
import conditionfactory.ConditionFactory
import conditionfactory.ConditionFactoryProvider
import container.Container
import container.Lifetime
import permissionfactory.ConditionCreator
import permissionfactory.ConditionFactoryAdapter
import permissionfactory.ManagerCreator
import permissionfactory.ManagerFactoryAdapter
import permissionmanager.NotificationPermissionManager
import scope.AssemblyScope

/**
 * Wires notification permission support. Lookups for the condition factory must pass
 * NotificationPermissionCondition.KEY, because it is not bound under Unit.
 */
class NotificationPermissionAssembly : Assembly {
    override fun configure(scope: AssemblyScope) {}

    override fun register(container: Container) {
        // The condition factory is registered under the condition's key.
        container.register(
            ConditionFactory::class,
            BindingScope.PROVIDER,
            NotificationPermissionCondition.KEY,
            ConditionFactoryProvider(ConditionFactoryAdapter(ConditionCreator, 0))
        )
        // Unlike the condition factory, the manager is a singleton, so one instance serves every
        // request.
        container.register(
            NotificationPermissionManager::class,
            BindingScope.SINGLETON,
            Unit,
            ManagerFactoryAdapter(ManagerCreator, 0)
        )
    }
}
