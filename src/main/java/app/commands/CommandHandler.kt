package app.commands

import app.context.CommandContext
import com.allevan.lorroren.commands.system.CommandInfo
import wy.h_2

interface CommandHandler {
    /**
     * Context may be null in both methods; matches wraps its answer in h_2.
     */
    fun matches(info: CommandInfo, context: CommandContext?): h_2<Boolean>
    fun handle(info: CommandInfo, context: CommandContext?)
}
