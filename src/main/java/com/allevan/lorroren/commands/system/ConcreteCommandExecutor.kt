/*
 * Resolves a CommandInfo's key to a CommandFilter through the injected CommandResolver, then runs
 * that filter's matches flow with the info's params and the given context. matches hands the flow
 * back to the caller. executeAsync collects it on the supplied coroutine scope. Both paths go
 * through resolveCommand, which throws IllegalArgumentException for an unresolved key. In
 * executeAsync that throw happens before launch, so the caller gets it and it is not logged.
 */
package com.allevan.lorroren.commands.system

import app.commands.CommandFilter
import app.commands.CommandHandler
import app.context.CommandContext
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.logging.errorWithDefaults
import scope.ScopeResolver

/**
 * Represents an executor that can execute a command with parameters in a given scope.
 * @property resolver [CommandResolver] to get a [CommandFilter]
 * @property scope Specifies the coroutine scope
 */
class ConcreteCommandExecutor(
    private val resolver: CommandResolver,
    scope: CoroutineScope
) : CommandHandler {
    private val scope: CoroutineScope = scope

    override fun matches(commandInfo: CommandInfo, context: CommandContext?): Flow<Boolean> {
        val command = resolveCommand(commandInfo)
        return command.matches(
            commandInfo.params,
            context
        )
    }

    override fun executeAsync(commandInfo: CommandInfo, context: CommandContext?) {
        val command = resolveCommand(commandInfo)
        // Only the first emitted value is awaited. Any throwable from the flow is logged through
        // the global ScopeResolver's logger and not rethrown.
        scope.launch {
            try {
                command.matches(
                    commandInfo.params,
                    context
                ).first()
            } catch (e: Throwable) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                    "Command thrown exception",
                    e
                )
            }
        }
    }

    private fun resolveCommand(info: CommandInfo): CommandFilter {
        return resolver.resolve(info.key) ?: throw IllegalArgumentException("Unable to resolve command: ${info.key}")
    }
}
