package com.allevan.core.draftcontent

import assembly.Assembly
import app.conditions2.ConditionEvaluator
import app.conditions2.ProviderFunctionAdapter
import allevan.draftcontent.DraftContentManager
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import allevan.draftcontent.draftContentManagerProvider

class DraftContentAssembly : Assembly {
    override fun register(scope: ScopeRegistry) {
        scope.bind(DraftContentManager::class, BindingScope.PROVIDER, Unit, draftContentManagerProvider)

        // The evaluator is registered under isEnabledKey, so it is found by that condition key
        // rather than by type alone.
        scope.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            DraftContentEnabledCondition.isEnabledKey,
            ProviderFunctionAdapter { resolver, _ -> DraftContentEnabledCondition(resolver.resolve()) }
        )
    }

    /**
     * Nothing here is resolved eagerly.
     */
    override fun resolve(resolver: Resolver) {
    }
}
