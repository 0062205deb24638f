/*
 * Builds a ConcreteCommandExecutor on each call from a CommandResolver taken out of the global
 * container, together with a new coroutine scope on the IO dispatcher.
 */
package app.commands

import context.GlobalContextHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.params.ParamsHolder
import com.allevan.lorroren.commands.system.CommandResolver
import com.allevan.lorroren.commands.system.ConcreteCommandExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SystemCommandFactory : (Resolver, ParamsHolder) -> ConcreteCommandExecutor {

    override fun invoke(resolver: Resolver, params: ParamsHolder): ConcreteCommandExecutor {
        // Resolves from the global container instead of the passed resolver.
        val container = GlobalContextHolder.get()
        // Requests the provider with an empty ParamsHolder, then unwraps and casts it; a provider
        // of another type fails with ClassCastException.
        val commandResolver = ResolverUtils.unwrap(
            container.resolveProvider(CommandResolver::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as CommandResolver
        val blockingContext = CoroutineScope(Dispatchers.IO)
        return ConcreteCommandExecutor(commandResolver, blockingContext)
    }
}
