/*
 * Joins two lists with the right one first: (listOf(2), listOf(1)) gives [1, 2].
 */
package app.text.parser

object ConcatLists {
  operator fun <T> invoke(left: List<T>, right: List<T>) = right + left
}
