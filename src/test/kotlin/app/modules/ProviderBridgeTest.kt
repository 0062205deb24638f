/*
 * Checks that a ProviderBridge wrapping a ViewModelBinding lets a provider-scoped binding build
 * its object from another binding in the same registry. StorageCondition only keeps the
 * ProjectLocalStorage it receives. Its check always returns true, and checkFlow emits that single
 * result.
 */
package app.modules

import app.conditions2.ConditionEvaluator
import app.localstorage.InMemoryStorage
import app.localstorage.ProjectLocalStorage
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.resolve
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.JsonElement
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class ProviderBridgeTest {
    class StorageCondition(val storage: ProjectLocalStorage) : ConditionEvaluator {
        override fun checkFlow(params: JsonElement?): Flow<Boolean> = flowOf(check(params))

        override fun check(params: JsonElement?): Boolean = true
    }

    @Test
    fun bridgeBuildsTheEvaluatorFromTheStorageBoundBesideIt() {
        val registry = ScopeRegistry()
        val storage = ProjectLocalStorage("project", InMemoryStorage())
        // The storage is bound as an untagged singleton, which is the instance the bridge hands to
        // the ViewModelBinding lambda.
        registry.bind(ProjectLocalStorage::class, BindingScope.SINGLETON, Unit) { storage }
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            "Test.StorageCondition",
            ProviderBridge(ViewModelBinding { StorageCondition(it) })
        )

        val first = registry.resolve<ConditionEvaluator>("Test.StorageCondition")
        val second = registry.resolve<ConditionEvaluator>("Test.StorageCondition")

        // Both evaluators received the same storage singleton. Because the binding is
        // PROVIDER-scoped, each resolve still builds a new evaluator.
        assertSame(storage, (first as StorageCondition).storage)
        assertSame(storage, (second as StorageCondition).storage)
        assertNotSame(first, second)
    }
}
