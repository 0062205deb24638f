/*
 * Exception that carries only a message, with no cause attached.
 */
package app.listing2

class ListStateException(message: String) : Exception(message)
