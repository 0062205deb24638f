package com.allevan.lorroren.commands.system

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * Represents a command with resolving metadata and parameters data.
 */
@Serializable
data class CommandInfo(
    /**
     * Represents contains a command key and version.
     */
    val key: Key,
    /**
     * Represents optional command parameters.
     */
    val params: JsonElement? = null
) : SerializableFormat<CommandInfo> {
    override fun serializer2(): KSerializer<CommandInfo> = CommandInfo.serializer()

    /**
     * Represents metadata about how to resolve a command.
     */
    @Serializable
    data class Key(
        val name: String,
        @Required
        val version: Int = 1
    )
}
