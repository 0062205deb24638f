package app.commands

import app.container.DependencyContainer
import context.GlobalContextHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.scope.ScopeParams
import com.allevan.lorroren.commands.system.CommandResolver
import com.allevan.lorroren.commands.system.ConcreteCommandExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SystemCommandFactory : (Resolver, ScopeParams) -> ConcreteCommandExecutor {

    override fun invoke(resolver: Resolver, params: ScopeParams): ConcreteCommandExecutor {
        // Resolves from the global container instead of the passed resolver; a container that is
        // not a DependencyContainer throws ClassCastException here.
        val container = GlobalContextHolder.get()
        val commandResolver = ResolverUtils.unwrap(
            (container as DependencyContainer).get(CommandResolver::class, Unit, ScopeParams(*arrayOf<Any?>()))
        ) as CommandResolver
        // Each executor gets its own new scope on the IO dispatcher.
        val blockingContext = CoroutineScope(Dispatchers.IO)
        return ConcreteCommandExecutor(commandResolver, blockingContext)
    }
}
