package app.text.parser

// On failure, runs the parser chosen for the error from the same position.
private class FlatMapParser(
    val parser: Parser<Any?, Any?>,
    val next: (ParseError) -> Parser<Any?, Any?>
) : (List<Any?>, Int) -> ParseResult<Any?> {
    override fun invoke(list: List<Any?>, index: Int): ParseResult<Any?> {
        // The fallback restarts at the original index, so input the failed parser consumed is
        // reparsed.
        return when (val result = parser.parse(list, index)) {
            is Success -> result
            is Failure -> next(result.error).parse(list, index)
        }
    }
}
