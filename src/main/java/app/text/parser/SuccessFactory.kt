package app.text.parser

// Always fails with the given error at the current position.
internal class SuccessFactory(val value: ParseError) :
    (List<Any?>, Int) -> ParseResult<Nothing> {
    override fun invoke(list: List<Any?>, index: Int): ParseResult<Nothing> {
        // Consumes nothing, so the failure reports the starting index.
        return Failure(value, index)
    }
}
