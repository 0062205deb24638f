package app.text.parser

/**
 * Runs [parser] and pairs its output with the range of input it consumed, e.g. a template "{a}" at
 * index 4 gives the range 4..6.
 */
class WithRange<E, T>(val parser: Parser<E, T>) : (List<E>, Int) -> ParseResult<Pair<T, IntRange>> {
  override fun invoke(input: List<E>, index: Int): ParseResult<Pair<T, IntRange>> = when (val r = parser.parse(input, index)) {
    is Success -> Success(Pair(r.output, index until r.index), r.index)
    is Failure -> Failure(r.error, r.index)
  }
}
