/*
 * Groups a list of indexed widgets under one shared index, with value equality.
 */
package widgets.indexed

data class IndexedWidgets(
    val index: Int,
    val widgets: List<IndexedWidget>
)
