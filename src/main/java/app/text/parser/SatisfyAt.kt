/*
 * Matches one element at index: a missing element gives EndOfInput, a passing one Success
 * advancing by one, and any other NoMatch without advancing.
 */
package app.text.parser

class SatisfyAt<E>(val predicate: (E) -> Boolean) : (List<E>, Int) -> ParseResult<E> {
  override fun invoke(input: List<E>, index: Int): ParseResult<E> = when (val o = input.getOrNull(index)) {
    null -> {
      Failure(EndOfInput, index)
    }
    else -> when {
      predicate(o) -> Success(o, index + 1)
      else -> Failure(NoMatch, index)
    }
  }
}
