package com.allevan.core.draftcontent

import assembly.Assembly
import app.conditions2.ConditionEvaluator
import app.conditions2.ProviderFunctionAdapter
import allevan.draftcontent.DraftContentManager
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class DraftContentAssembly : Assembly {
    override fun bind(scope: ScopeRegistry) {
        scope.bind(DraftContentManager::class, BindingScope.PROVIDER, Unit) {
            ::DraftContentManager.inject()
        }

        // The evaluator is registered under isEnabledKey, so it is found by that condition key
        // rather than by type alone.
        scope.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            DraftContentEnabledCondition.isEnabledKey,
            ProviderFunctionAdapter { ::DraftContentEnabledCondition.inject() }
        )
    }

    /**
     * Nothing here is resolved eagerly.
     */
    override fun resolve(resolver: Resolver) {
    }
}
