/*
 * Builds a predicate from two others, where the second is checked only when the first returns
 * false.
 */
package app.text.parser

private class OrPredicate<T>(
    val first: (T) -> Boolean,
    val second: (T) -> Boolean
) : (T) -> Boolean {
    override fun invoke(p1: T): Boolean {
        return first(p1) || second(p1)
    }
}

/** Matches when either predicate matches. */
fun <T> either(first: (T) -> Boolean, second: (T) -> Boolean): (T) -> Boolean = OrPredicate(first, second)
