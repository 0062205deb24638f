/*
 * Tells ListAdapter how to compare two lists of search entries: rows match by title, subtitle and
 * image, and matching rows need a rebind when routeLink differs.
 */
package search.adapter

import androidx.recyclerview.widget.DiffUtil
import com.allevan.lorroren.search.logic.SearchEntry

class SearchEntryDiffCallback : DiffUtil.ItemCallback<SearchEntry.ViewData>() {
    override fun areItemsTheSame(oldItem: SearchEntry.ViewData, newItem: SearchEntry.ViewData): Boolean {
        return if (oldItem is SearchEntry.ViewData.TitleSubtitle && newItem is SearchEntry.ViewData.TitleSubtitle) {
            oldItem.title == newItem.title &&
                    oldItem.subtitle == newItem.subtitle &&
                    oldItem.image == newItem.image
        } else {
            false
        }
    }

    /**
     * Example: an entry with the same title, subtitle and image but a new routeLink counts as the
     * same row with changed contents, so it is rebound, not replaced.
     */
    override fun areContentsTheSame(oldItem: SearchEntry.ViewData, newItem: SearchEntry.ViewData): Boolean {
        return if (oldItem is SearchEntry.ViewData.TitleSubtitle && newItem is SearchEntry.ViewData.TitleSubtitle) {
            oldItem.title == newItem.title &&
                    oldItem.subtitle == newItem.subtitle &&
                    oldItem.image == newItem.image &&
                    oldItem.routeLink == newItem.routeLink
        } else {
            false
        }
    }
}
