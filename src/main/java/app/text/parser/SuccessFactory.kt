package app.text.parser

// Always fails with the given error at the current position.
private class SuccessFactory(val value: ParseError) :
    (List<Any?>, Int) -> ParseResult<Any?> {
    override fun invoke(list: List<Any?>, index: Int): ParseResult<Any?> {
        // Consumes nothing, so the failure reports the starting index.
        return Failure(value, index)
    }
}
