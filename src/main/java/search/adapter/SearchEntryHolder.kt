/*
 * Base holder for search rows. TitleHolder makes bind final so every row fills the title-subtitle
 * layout the same way: it sets a click handler for the entry, sets the texts and starts a fresh
 * image load.
 */
package search.adapter

import android.view.View
import app.lorroren.storage.setDebouncedClickListener
import com.allevan.lorroren.search.logic.SearchEntry
import ui.loadImageWithDefaults
import app.ui.setTextOrHide
import viewholder.BaseViewHolder

abstract class SearchEntryHolder(view: View): BaseViewHolder(view) {

    abstract fun bind(data: SearchEntry.ViewData)

    abstract class TitleHolder<D : SearchEntry.ViewData>(view: View) : SearchEntryHolder(view) {
        final override fun bind(data: SearchEntry.ViewData) {
            // The only implementation is SearchAdapter.TitleSubtitleViewHolder
            val viewHolder = (this as SearchAdapter.TitleSubtitleViewHolder)
            val entry = data as SearchEntry.ViewData.TitleSubtitle

            val binding = viewHolder.binding
            // A new handler is made on each bind and captures the current entry, so a recycled row
            // reports the entry it now shows.
            val handler = ItemClickHandler(viewHolder.adapter, entry)
            binding.root.setDebouncedClickListener(1000, handler)
            binding.searchItemTitle.text = entry.title
            binding.searchItemSubtitle.setTextOrHide(entry.subtitle)

            // Clearing first keeps a recycled row from showing the previous entry's image until
            // the new load finishes.
            binding.searchItemIv.setImageResource(android.R.color.transparent)
            viewHolder.imageLoads.add(
                binding.searchItemIv.loadImageWithDefaults(
                    imageUri = entry.image,
                    viewScope = viewHolder.adapter.lifecycleOwner,
                )
            )
        }
    }
}
