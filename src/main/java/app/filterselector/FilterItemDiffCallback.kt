/*
 * Lets list diffing match filter rows by class and title, and rebind a row only when its title or
 * checked state changes.
 */
package app.filterselector

import androidx.recyclerview.widget.DiffUtil

class FilterItemDiffCallback : DiffUtil.ItemCallback<FilterListItem>() {
    override fun areContentsTheSame(oldItem: FilterListItem, newItem: FilterListItem): Boolean {
        return oldItem::class == newItem::class &&
            oldItem.title == newItem.title &&
            (oldItem as? FilterListItem.OptionItemViewData)?.isChecked == (newItem as? FilterListItem.OptionItemViewData)?.isChecked
    }

    override fun areItemsTheSame(
        oldItem: FilterListItem,
        newItem: FilterListItem
    ): Boolean {
        return oldItem::class == newItem::class && oldItem.title == newItem.title
    }
}
