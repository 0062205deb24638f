package app.commands

import app.context.CommandContext
import kotlinx.serialization.json.JsonElement
import wy.h_2

interface CommandFilter {
    /**
     * Both element and context may be null; the answer comes wrapped in h_2.
     */
    fun matches(element: JsonElement?, context: CommandContext?): h_2<Boolean>
}
