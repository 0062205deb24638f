/*
 * Tells RecyclerView's DiffUtil whether two inbox rows are the same entry and whether a matched
 * row needs rebinding. Content rows match by id and header rows by title.
 */
package inbox

import androidx.recyclerview.widget.DiffUtil

class InboxDiffCallback : DiffUtil.ItemCallback<InboxListItem.ListItem>() {
    override fun areItemsTheSame(
        oldItem: InboxListItem.ListItem,
        newItem: InboxListItem.ListItem
    ): Boolean {
        return if (oldItem is InboxListItem.ContentItem && newItem is InboxListItem.ContentItem) {
            oldItem.id == newItem.id
        } else if (oldItem is InboxListItem.HeaderItem && newItem is InboxListItem.HeaderItem) {
            oldItem.title == newItem.title
        } else {
            // A content row never matches a header row, so DiffUtil removes one and inserts the
            // other instead of rebinding.
            false
        }
    }

    override fun areContentsTheSame(
        oldItem: InboxListItem.ListItem,
        newItem: InboxListItem.ListItem
    ): Boolean {
        // Headers already matched by title have nothing else to compare, so a matched header is
        // never rebound.
        return if (oldItem is InboxListItem.ContentItem && newItem is InboxListItem.ContentItem) {
            oldItem.title == newItem.title && oldItem.body == newItem.body && oldItem.date == newItem.date && oldItem.read == newItem.read && oldItem.routeLink == newItem.routeLink && oldItem.tapItemId == newItem.tapItemId
        } else oldItem is InboxListItem.HeaderItem && newItem is InboxListItem.HeaderItem
    }
}
