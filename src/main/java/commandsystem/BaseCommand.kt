package commandsystem

import androidx.fragment.app.Fragment
import app.commands.CommandParser
import app.context.CommandContext
import commandresults.CommandResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A command that runs without params on the fragment it is started from; the flow answers
 * whether it was handled.
 */
abstract class BaseCommand(kind: Int) : CommandParser<Unit>(kind) {

    abstract fun execute(commandHandled: Fragment?): CommandResult

    override fun createDefault(context: CommandContext?): Flow<Boolean> = flow { emit(execute(context?.fragment).handled) }
}
