/*
 * Turns a JSON element into a Boolean flow. Kind 0 parses the element into params and runs execute
 * on them, while any other kind ignores the element and calls createDefault. A hook that its kind
 * reaches but that is not overridden throws UnsupportedOperationException.
 */
package app.commands

import app.context.CommandContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.coroutines.flow.Flow

// kind 0 needs params parsed from the element; any other kind works without params
abstract class CommandParser<P>(val kind: Int = 0) : CommandFilter {

    /**
     * Final, so a subclass cannot skip the null check or the exception wrapping.
     */
    final override fun matches(element: JsonElement?, context: CommandContext?): Flow<Boolean> =
        when (kind) {
            0 -> {
                if (element == null) {
                    throw MissingParamsException.MISSING_PARAMS
                }
                // Only errors thrown while parsing or while building the flow are caught; an error
                // raised later, when the flow is collected, passes through unwrapped.
                try {
                    execute(parseParams(element), context)
                } catch (e: SerializationException) {
                    // A SerializationException from parseParams or execute becomes a
                    // ParseFailureException, keeping the original message when there is one.
                    throw ParseFailureException(
                        e.message
                            ?: "While parsing $element something went wrong"
                    )
                } catch (e: ClassCastException) {
                    // A failed cast from either call is wrapped the same way.
                    throw ParseFailureException(
                        e.message ?: "While parsing $element and then casting it, something went wrong"
                    )
                }
            }
            else -> createDefault(context)
        }

    // A command implements one side: kind 0 parseParams and execute, any other kind createDefault.
    open fun createDefault(context: CommandContext?): Flow<Boolean> =
        throw UnsupportedOperationException("Command of kind $kind runs with params")
    open fun execute(params: P, context: CommandContext?): Flow<Boolean> =
        throw UnsupportedOperationException("Command of kind $kind runs without params")
    open fun parseParams(element: JsonElement): P =
        throw UnsupportedOperationException("Command of kind $kind has no params")
}
