/*
 * Parse error kinds; Error wraps an exception and can be built only within this module.
 */
package app.text.parser

sealed class ParseError {
  data class Error<E> internal constructor(val error: RuntimeException?) : ParseError()
}
