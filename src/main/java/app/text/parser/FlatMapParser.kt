package app.text.parser

// On failure, runs the parser chosen for the error from the same position.
internal class FlatMapParser<E, T>(
    val parser: Parser<E, T>,
    val next: (ParseError) -> Parser<E, T>
) : (List<E>, Int) -> ParseResult<T> {
    override fun invoke(list: List<E>, index: Int): ParseResult<T> {
        // The fallback restarts at the original index, so input the failed parser consumed is
        // reparsed.
        return when (val result = parser.parse(list, index)) {
            is Success -> result
            is Failure -> next(result.error).parse(list, index)
        }
    }
}
