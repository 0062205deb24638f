/*
 * Predicate true when its argument equals expected by ==, with null equal to null.
 */
package app.text.parser

class EqualTo(val expected: Any?) : (Any?) -> Boolean {
  override fun invoke(value: Any?) = value == expected
}
