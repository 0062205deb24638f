/*
 * Discards its argument and returns Unit; Lookahead uses it to retype failures.
 */
package app.text.parser

object ReturnUnit : (Any?) -> Unit {
  override fun invoke(value: Any?) = Unit
}
