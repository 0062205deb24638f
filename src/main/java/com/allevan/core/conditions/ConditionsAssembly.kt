/*
 * Registers the condition components with a scope registry: a predicate parser, a checker factory,
 * and a condition-set checker built from those two plus a logger. Four condition evaluators are
 * bound under the same ConditionEvaluator type, and each is told apart by its condition class's
 * key rather than by type. The resolve step does nothing; all wiring happens in register.
 */
package com.allevan.core.conditions

import assembly.Assembly
import app.conditions.AppVersionConditionFactory
import app.conditions.ConditionResolverFactory
import app.conditions.FactoryAdapter
import app.conditions.MetadataQueryConditionFactory
import app.conditions.PlatformConditionFactory
import app.conditions.ProviderBinding
import app.conditions.ScopedFactoryAdapter
import app.conditions2.ConditionCheckerFactory
import app.conditions2.ConditionCheckerFactoryImpl
import app.conditions2.ConditionEvaluator
import app.conditions2.ConditionSetChecker
import app.conditions2.ProviderFunctionAdapter
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.logging.Logger2
import app.resolve.Resolver
import app.resolve.resolve
import conditions.not.ConcretePredicateParser
import conditions.not.PredicateParser

public class ConditionsAssembly : Assembly {
    /**
     * Nothing is resolved here; every binding is made in register.
     */
    override fun resolve(r: Resolver) {
    }

    override fun register(r: ScopeRegistry) {
        // Unit is the qualifier for bindings that exist once per type, unlike the evaluator
        // bindings below, which are qualified by condition key.
        r.bind(PredicateParser::class, BindingScope.PROVIDER, Unit) { ConcretePredicateParser() }
        r.bind(ConditionCheckerFactory::class, BindingScope.PROVIDER, Unit) { ConditionCheckerFactoryImpl() }
        r.bind(ConditionSetChecker::class, BindingScope.PROVIDER, Unit) {
            // The parser, factory and logger are resolved from the registry's scope when this
            // provider runs, so the parser and factory bindings above must be present.
            ConditionResolverFactory(this.resolve<PredicateParser>(), this.resolve<ConditionCheckerFactory>(), this.resolve<Logger2>()) as ConditionSetChecker
        }
        // Each condition type is bound under its condition key.
        r.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            PlatformCondition.key,
            ProviderFunctionAdapter(FactoryAdapter(0, PlatformConditionFactory)),
        )
        r.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            TimeCondition.key,
            ProviderFunctionAdapter(FactoryAdapter(0) { TimeCondition() }),
        )
        r.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            MetadataQueryCondition.key,
            ProviderFunctionAdapter(ScopedFactoryAdapter(0, MetadataQueryConditionFactory)),
        )
        r.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            AppVersionCondition.key,
            ProviderFunctionAdapter(ProviderBinding(AppVersionConditionFactory, 0)),
        )
    }
}
