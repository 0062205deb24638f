package app.text.parser

/**
 * The successful result of a parse: the output produced and the input index after the parse.
 */
data class Success<out T>(
    val output: T,
    val index: Int
) : ParseResult<T>()
