/*
 * Wires draft content into the registry with a DraftContentManager binding and a condition
 * evaluator under DraftContentEnabledCondition.isEnabledKey, both in PROVIDER scope rather than
 * SINGLETON.
 */
package com.allevan.core.draftcontent

import assembly.Assembly
import app.conditions2.ConditionEvaluator
import app.conditions2.ProviderFunctionAdapter
import allevan.draftcontent.DraftContentManager
import allevan.draftcontent.ConcreteDraftContentManager
import app.content.ContentSource
import app.localstorage.ProjectLocalStorage
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import app.retrofit.TimeoutApiFactory
import com.allevan.core.recipe.CoreConfigurationHolder
import kotlinx.serialization.json.Json
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve

class DraftContentAssembly : Assembly {
    override fun register(scope: ScopeRegistry) {
        // ServiceBindings' draftContentManagerProvider (ConcreteDraftContentManager); that file
        // holds other bindings that are not in the build yet.
        scope.bind(DraftContentManager::class, BindingScope.PROVIDER, Unit) {
            // Both storages are passed as Lookup objects over this resolver instead of resolved
            // instances, while the configuration holder, content API and Json are resolved when
            // the manager is built.
            ConcreteDraftContentManager(
                Lookup(ProjectLocalStorage::class, this, Unit),
                resolve<CoreConfigurationHolder>(),
                resolve<TimeoutApiFactory<ContentSource>>().withTimeout(null),
                Lookup(RemoteStateStorage::class, this, Unit),
                resolve<Json>()
            )
        }

        // The key tells this ConditionEvaluator binding apart from others of the same type; the
        // adapter ignores its second parameter and resolves the manager at lookup time.
        scope.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            DraftContentEnabledCondition.isEnabledKey,
            ProviderFunctionAdapter { resolver, _ -> DraftContentEnabledCondition(resolver.resolve()) }
        )
    }

    /**
     * Nothing is built eagerly, so both bindings wait until requested.
     */
    override fun resolve(resolver: Resolver) {
    }
}
