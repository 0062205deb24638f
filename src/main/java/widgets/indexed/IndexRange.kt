/*
 * Declares a read-only range given by a start and an end index.
 */
package widgets.indexed

interface IndexRange {
    val startIndex: Int
    val endIndex: Int
}
