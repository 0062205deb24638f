/*
 * Models the rows of a list: data items that carry display fields and the event fired on a
 * favorite tap, and widget items that span a one-index range.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListEvent
import widgets.indexed.IndexRange
import widgets.indexed.IndexedWidget

sealed class ListItems {

    data class ListItem(
        val id: Any,
        val title: String,
        val subtitle: String?,
        val image: String?,
        val favIcon: String?,
        val favIconDescription: String?,
        val order: Int?,
        val onFavoriteTapAction: ListEvent
    ) : ListItems()

    /**
     * Both range bounds are set once, at construction, so they keep the index the widget had at
     * that moment.
     */
    data class WidgetItem(val id: Int, val widget: IndexedWidget) :
        ListItems(),
        IndexRange {

        // Both bounds are taken from the widget's single index.
        override val startIndex: Int = widget.index

        override val endIndex: Int = widget.index
    }
}
