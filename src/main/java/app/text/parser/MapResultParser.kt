package app.text.parser

// Pairs the parsed value with the range of positions it consumed.
internal class MapResultParser(val parser: Parser<Any?, Any?>) :
    (List<Any?>, Int) -> ParseResult<Any?> {
    override fun invoke(list: List<Any?>, index: Int): ParseResult<Any?> {
        val r = parser.parse(list, index)
        // The range is half-open: starting at 3 and ending at 7 gives positions 3..6.
        return when (r) {
            is Success -> Success(Pair(r.output, index until r.index), r.index)
            is Failure -> Failure(r.error, r.index)
        }
    }
}
