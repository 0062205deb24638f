/*
 * Error for input that is present but does not match.
 */
package app.text.parser

data object NoMatch : ParseError()
