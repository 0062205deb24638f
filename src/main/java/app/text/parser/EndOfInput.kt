package app.text.parser

/**
 * Used when the input has no element left at the parse position, as opposed to NoMatch.
 */
data object EndOfInput : ParseError()
