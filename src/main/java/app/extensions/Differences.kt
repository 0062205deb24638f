/*
 * Holds the elements added and removed between two collection snapshots.
 */
package app.extensions

data class Differences<T>(
    val insertions: List<T>,
    val deletions: List<T>,
)
