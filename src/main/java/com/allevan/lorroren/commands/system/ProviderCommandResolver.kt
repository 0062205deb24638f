/*
 * Resolves a command key to a CommandFilter by asking the globally held ScopeResolver for a
 * CommandFilter provider, passing the key and a new ParamsHolder.
 */
package com.allevan.lorroren.commands.system

import app.commands.CommandFilter
import context.GlobalContextHolder
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

/**
 * [CommandResolver] that resolves commands by asking the [ScopeResolver].
 */
class ProviderCommandResolver : CommandResolver {
    override fun resolve(key: CommandInfo.Key): CommandFilter? {
        return try {
            val scope: ScopeResolver = GlobalContextHolder.get() as ScopeResolver
            ResolverUtils.unwrap(scope.resolveProvider(CommandFilter::class, key, ParamsHolder())) as CommandFilter?
        } catch (e: Throwable) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults("Command was not resolved for $key: ${e.message}")
            // Any throwable during lookup, including a failed cast, is logged and turned into
            // null, which ConcreteCommandExecutor reports as IllegalArgumentException.
            null
        }
    }
}
