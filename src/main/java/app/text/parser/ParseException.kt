/*
 * Exception form of a failed parse, holding its error and index.
 */
package app.text.parser

data class ParseException(val error: ParseError, val index: Int) : Exception()
