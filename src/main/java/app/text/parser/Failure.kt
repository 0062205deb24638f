/*
 * Failed parse result carrying the error and the input index where it arose.
 */
package app.text.parser

data class Failure<out T>(
    val error: ParseError,
    val index: Int
) : ParseResult<T>()
