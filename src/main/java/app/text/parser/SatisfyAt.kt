package app.text.parser

/**
 * A null element counts as end of input, the same as an index past the end.
 */
class SatisfyAt(val predicate: (Any?) -> Boolean) : (List<Any?>, Int) -> ParseResult<Any?> {
  override fun invoke(input: List<Any?>, index: Int): ParseResult<Any?> = when (val o = input.getOrNull(index)) {
    null -> {
      Failure(EndOfInput, index)
    }
    else -> when {
      predicate(o) -> Success(o, index + 1)
      else -> Failure(NoMatch, index)
    }
  }
}
