/*
 * Lets parse and cast failures be caught as a SerializationException.
 */
package app.commands

import kotlinx.serialization.SerializationException

class ParseFailureException(message: String) : SerializationException(message)
