package app.commands

import app.context.CommandContext
import kotlinx.serialization.json.JsonElement
import kotlinx.coroutines.flow.Flow

interface CommandFilter {
    /**
     * Both element and context may be null; the answer comes as a Flow.
     */
    fun matches(element: JsonElement?, context: CommandContext?): Flow<Boolean>
}
