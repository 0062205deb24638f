package com.allevan.lorroren.commands.system

import app.commands.CommandFilter

/**
 * Provides a resolver to get [CommandFilter].
 */
interface CommandResolver {
    /**
     * Resolves a command
     * @param key The command metadata
     * @return [CommandFilter] that represents the command for this metadata or null if it cannot be resolved
     */
    fun resolve(key: CommandInfo.Key): CommandFilter?
}
