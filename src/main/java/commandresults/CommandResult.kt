package commandresults

/** What a [commandsystem.BaseCommand] did: whether it was handled, and the command's kind. */
data class CommandResult(val handled: Boolean, val kind: Int)
