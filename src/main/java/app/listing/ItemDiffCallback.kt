/*
 * Tells DiffUtil how to match and compare listing rows. Entries and headers are matched by id,
 * then compared by equality or by title.
 */
package app.listing

import androidx.recyclerview.widget.DiffUtil
import listing.ListingItem.Entry
import listing.ListingItem.Header

class ItemDiffCallback : DiffUtil.ItemCallback<ListingItem>() {

    override fun areContentsTheSame(oldItem: ListingItem, newItem: ListingItem): Boolean {
        return if (oldItem is Entry && newItem is Entry) {
            // The explicit isFavorite check means a favorite toggle always counts as a changed
            // row, whatever equality does.
            oldItem == newItem && oldItem.isFavorite == newItem.isFavorite
        } else if (oldItem is Header && newItem is Header) {
            oldItem.title == newItem.title
        } else {
            // DiffUtil only compares contents of rows already matched as the same item. Mixed
            // types never match, so this branch is a fallback.
            true
        }
    }

    override fun areItemsTheSame(oldItem: ListingItem, newItem: ListingItem): Boolean {
        return if (oldItem is Entry && newItem is Entry) {
            oldItem.id == newItem.id
        } else if (oldItem is Header && newItem is Header) {
            oldItem.id == newItem.id
        } else {
            // An Entry and a Header are never the same item, even when their ids are equal.
            false
        }
    }

}
