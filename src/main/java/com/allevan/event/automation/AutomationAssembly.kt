/*
 * Registers automation factories and the automation listener in a scope registry. register adds a
 * factory under each of three automation keys and binds AutomationListener as a singleton, while
 * resolve does nothing. The factories look up their dependencies in the registry when they run.
 */
package com.allevan.event.automation

import app.favorites.FavoritesManager
import app.favorites.automations.MyActivitiesAutomation
import app.myschedule.AddToMyActivitiesIfOnlyScheduleItem
import assembly.Assembly
import automation.AutomationListener
import automation.AutomationRegistrar
import com.allevan.event.favorites.myActivities.automations.AddToMyScheduleIfOnlyOneScheduleItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import registration.registerAutomation
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve

class AutomationAssembly : Assembly {
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        with(registry) {
            // Both automation factories get the same two favorites managers, told apart by the
            // names MyActivities and MySchedule, plus a new IO-dispatcher scope for each built
            // instance.
            registerAutomation(AddToMyScheduleIfOnlyOneScheduleItem.key) { AddToMyScheduleIfOnlyOneScheduleItem(resolve<FavoritesManager<Long>>("MyActivities"), resolve<FavoritesManager<Long>>("MySchedule"), resolve(), CoroutineScope(Dispatchers.IO), resolve()) }
            registerAutomation(AddToMyActivitiesIfOnlyScheduleItem.key) { AddToMyActivitiesIfOnlyScheduleItem(resolve<FavoritesManager<Long>>("MyActivities"), resolve<FavoritesManager<Long>>("MySchedule"), resolve(), CoroutineScope(Dispatchers.IO), resolve()) }
            // Construction is handed to AutomationBinding, which receives this and the factory
            // argument.
            registerAutomation(MyActivitiesAutomation.key) { app.di7.AutomationBinding()(this, it) }

            // Registered with SINGLETON scope, unlike the per-type factories above.
            bind(AutomationListener::class, BindingScope.SINGLETON, Unit) { AutomationRegistrar(this, resolve()) }
        }
    }
}
