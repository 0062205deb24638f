/*
 * Partially applies combiner, fixing its first argument for combine's second parser.
 */
package app.text.parser

class CombineWith<L, R, T>(val first: L, val combiner: (L, R) -> T) : (R) -> T {
  override fun invoke(value: R): T = combiner(first, value)
}
