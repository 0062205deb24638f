package com.allevan.core.draftcontent

import assembly.Assembly
import app.conditions2.ConditionEvaluator
import app.conditions2.ProviderFunctionAdapter
import allevan.draftcontent.DraftContentManager
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class DraftContentAssembly : Assembly {
    override fun register(scope: ScopeRegistry) {
        // ServiceBindings' draftContentManagerProvider (ConcreteDraftContentManager) is not in the
        // build yet: until it is, the manager knows no passcode, so draft content is never selected.
        scope.bind(DraftContentManager::class, BindingScope.PROVIDER, Unit) { NoDraftContent }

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

/**
 * Stands for ConcreteDraftContentManager until it is in the build: no passcode is stored and none
 * can be set (registering a passcode needs the content server's client).
 */
private object NoDraftContent : DraftContentManager {
    override suspend fun setPasscode(passcode: String) = throw UnsupportedOperationException("Draft content is not in the build yet.")
    override fun clearPasscode() {}
    override fun passcodeFlow(): Flow<String?>? = flowOf(null)
    override val passcode: String? = null
    override fun getProjectPasscode(project: String): String? = null
}
