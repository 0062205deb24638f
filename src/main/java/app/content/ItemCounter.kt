/*
 * Functional interface reporting an integer count, so a lambda can implement it.
 */
package app.content

fun interface ItemCounter {
    fun size(): Int
}
