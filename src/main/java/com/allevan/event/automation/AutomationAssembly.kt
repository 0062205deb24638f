package com.allevan.event.automation

import actions.ActionHandler
import actions.EventAction
import actions.ScheduleAction
import assembly.Assembly
import conditions.ConditionEvaluator
import conditions.EventCondition
import conditions.ScheduleCondition
import registration.registerAutomation
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class AutomationAssembly : Assembly {
    /**
     * Nothing to resolve here; this assembly only registers bindings.
     */
    override fun onResolve(resolver: Resolver) {}

    override fun registerBindings(registry: ScopeRegistry) {
        with(registry) {
            // Each factory creates a new instance for its automation type key.
            registerAutomation(EventAction.type) { EventAction() }
            registerAutomation(ScheduleAction.type) { ScheduleAction() }
            registerAutomation(EventCondition.type) { EventCondition() }
            registerAutomation(ScheduleCondition.type) { ScheduleCondition() }

            // These two are registered with SINGLETON scope, unlike the per-type factories above.
            register(ConditionEvaluator::class, BindingScope.SINGLETON, Unit) { ConditionEvaluator() }
            register(ActionHandler::class, BindingScope.SINGLETON, Unit) { ActionHandler() }
        }
    }
}
