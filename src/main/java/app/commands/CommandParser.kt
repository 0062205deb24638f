package app.commands

import app.context.CommandContext
import app.state.CommandState
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat
import wy.h_2

// kind 0 needs params parsed from the element; any other kind works without params
abstract class CommandParser(val kind: Int) : CommandFilter {

    /**
     * Final, so every subclass shares the null check and the exception mapping. Kind 0 with a null
     * element throws the shared MissingParamsException.
     */
    final override fun matches(element: JsonElement?, context: CommandContext?): h_2<Boolean> =
        when (kind) {
            0 -> {
                if (element == null) {
                    throw MissingParamsException.MISSING_PARAMS
                }
                try {
                    execute(parseParams(element), context)
                } catch (e: SerializationException) {
                    throw ParseFailureException(
                        e.message
                            ?: "While parsing $element something went wrong"
                    )
                } catch (e: ClassCastException) {
                    throw ParseFailureException(
                        e.message ?: "While parsing $element and then casting it, something went wrong"
                    )
                }
            }
            else -> createDefault(context)
        }

    abstract fun createDefault(context: CommandContext?): CommandState
    abstract fun execute(params: SerializableFormat, context: CommandContext?): h_2<Boolean>
    abstract fun parseParams(element: JsonElement): SerializableFormat
}
