/*
 * Registers, in provider scope, a command filter keyed by the review request command and a
 * condition evaluator keyed by the can-request condition; resolve does nothing.
 */
package com.allevan.lorroren.appreview

import app.resolve.Resolver
import app.commands.CommandFilter
import com.allevan.lorroren.appreview.conditions.CanRequestAppReviewCondition
import app.conditions2.ConditionEvaluator
import app.appreview.CanRequestAppReviewConditionFactory
import app.appreview.DependencyPairInvoker
import app.appreview.ProviderBinding
import app.appreview.ReviewModuleFactory
import lorroren.appreview.RequestAppReviewCommand
import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry

class AppReviewAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(
            CommandFilter::class,
            BindingScope.PROVIDER,
            RequestAppReviewCommand.Companion.REQUEST_KEY,
            ReviewModuleFactory(0),
        )

        // Here the factory object is wrapped in an invoker inside a provider binding, rather than
        // passed directly as the command filter's factory is.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            CanRequestAppReviewCondition.Companion.CONDITION_KEY,
            ProviderBinding(DependencyPairInvoker(CanRequestAppReviewConditionFactory)),
        )
    }

    /**
     * Nothing is left to resolve after registration.
     */
    override fun resolve(resolver: Resolver) = Unit
}
