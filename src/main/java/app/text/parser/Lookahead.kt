/*
 * Tests parser without consuming input: success gives Unit at the starting index, and failure
 * passes through with only its type changed.
 */
package app.text.parser

class Lookahead(val parser: Parser<Any, Any?>) : (List<Any>, Int) -> ParseResult<Any?> {
  override fun invoke(input: List<Any>, index: Int): ParseResult<Any?> = when (val r = parser.parse(input, index)) {
    is Success -> Success(
        Unit, index
    )
    is Failure -> r.map(ReturnUnit)
  }
}
