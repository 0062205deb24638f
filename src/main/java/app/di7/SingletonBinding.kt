/*
 * Creates a HeapOperationsKt and, as a side effect, starts a RunnerLaunchAction on a new
 * IO-dispatcher scope using the resolved AutomationListener and BriveNia. invoke returns without
 * waiting for that coroutine, and the params argument is unused.
 */
package app.di7

import app.favorites.automations.RunnerLaunchAction
import app.favorites.automations.HeapOperationsKt
import app.resolve.Resolver
import app.resolve.ResolverUtils
import automation.AutomationListener
import com.allevan.event.recipe.BriveNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.params.ParamsHolder

class SingletonBinding : (Resolver, ParamsHolder) -> HeapOperationsKt {
    override fun invoke(resolver: Resolver, params: ParamsHolder): HeapOperationsKt {
        val automationListener = ResolverUtils.unwrap(resolver.resolveProvider(AutomationListener::class, Unit, ParamsHolder())) as AutomationListener
        val recipe = ResolverUtils.unwrap(resolver.resolveProvider(BriveNia::class, Unit, ParamsHolder())) as BriveNia
        val scope = CoroutineScope(Dispatchers.IO)
        val switchAction = HeapOperationsKt()
        // The action is passed as launch's block, so it runs as a suspend CoroutineScope receiver
        // function and may still run after invoke returns.
        scope.launch(block = RunnerLaunchAction(recipe, automationListener))
        return switchAction
    }
}
