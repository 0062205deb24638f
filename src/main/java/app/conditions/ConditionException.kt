/*
 * A SerializationException subtype that carries only a message.
 */
package app.conditions

import kotlinx.serialization.SerializationException

class ConditionException(
    message: String
) : SerializationException(message)
