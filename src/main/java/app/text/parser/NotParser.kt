/*
 * Inverts parser without consuming input: its success becomes a NoMatch failure and its failure a
 * Unit success, both at index.
 */
package app.text.parser

class NotParser(val parser: Parser<Any, Any?>) : (List<Any>, Int) -> ParseResult<Any?> {
  override fun invoke(input: List<Any>, index: Int): ParseResult<Any?> = when (parser.parse(input, index)) {
    is Success -> {
      Failure(NoMatch, index)
    }
    is Failure -> Success(Unit, index)
  }
}
