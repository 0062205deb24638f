/*
 * Registers two ConditionEvaluator bindings in PROVIDER scope, each under its condition's key, and
 * leaves resolve empty.
 */
package com.allevan.pelvalia.conditions

import assembly.Assembly
import app.conditions.bindings.CustomAnswerConditionFactory
import app.conditions.bindings.CustomAnswerConditionProvider
import app.conditions.bindings.ProvidedConditionFactory
import app.conditions.bindings.ProvidedConditionProvider
import app.conditions.bindings.VirtualAccessCardConditionFactory
import app.conditions2.ConditionEvaluator
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

internal class ConditionsAssembly : Assembly {
    /**
     * Nothing is taken from the resolver, because register builds every object directly.
     */
    override fun resolve(resolver: Resolver): Unit = Unit

    override fun register(registry: ScopeRegistry) {
        // The custom-answer binding wraps a newly created factory in its own provider.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            CustomAnswerCondition.key,
            CustomAnswerConditionProvider(
                factory = CustomAnswerConditionFactory(),
            ),
        )
        // This binding passes the VirtualAccessCardConditionFactory object itself, wrapped first
        // in a generic ProvidedConditionFactory and then in a ProvidedConditionProvider.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            VirtualAccessCardCondition.key,
            ProvidedConditionProvider(
                provider = ProvidedConditionFactory(
                    provider = VirtualAccessCardConditionFactory,
                ),
            ),
        )
    }
}
