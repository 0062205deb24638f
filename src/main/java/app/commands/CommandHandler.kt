package app.commands

import app.context.CommandContext
import com.allevan.lorroren.commands.system.CommandInfo
import kotlinx.coroutines.flow.Flow

interface CommandHandler {
    /**
     * Context may be null in both methods; matches answers with a Flow.
     */
    fun matches(info: CommandInfo, context: CommandContext?): Flow<Boolean>
    fun executeAsync(info: CommandInfo, context: CommandContext?)
}
