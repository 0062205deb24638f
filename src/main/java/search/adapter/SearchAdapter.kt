/*
 * Shows search results in a RecyclerView, each as a row of one layout with a title, a subtitle, an
 * image and a card. ListAdapter keeps the current list and uses SearchEntryDiffCallback to decide
 * which rows change when a new list is submitted. onCreateViewHolder builds a
 * TitleSubtitleViewHolder, whose init applies colors and text styles once. onBindViewHolder then
 * only fills in entry data through SearchEntryHolder.bind. Clicks reach the caller through
 * onItemClick, and lifecycleOwner scopes the image loads that bind starts.
 */
package search.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import com.allevan.floridasupercon.databinding.SearchItemTitleSubtitleBinding
import com.allevan.lorroren.color.ColorKit
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.search.logic.SearchEntry
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import context.GlobalContextHolder
import app.ui.applyTextStyle
import app.ui.resolveTextStyle
import app.di6.ColorResolver

class SearchAdapter(
    private val cardVisible: Boolean,
    val onItemClick: (SearchEntry.ViewData.TitleSubtitle) -> Unit,
    internal val lifecycleOwner: LifecycleOwner,
) : ListAdapter<SearchEntry.ViewData, SearchEntryHolder>(
    SearchEntryDiffCallback()
) {
    companion object {
        /**
         * This is the only view type that getItemViewType returns, and onCreateViewHolder throws
         * for any other value.
         */
        const val VIEW_TYPE_TITLE_SUBTITLE = 1
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so TitleSubtitle is the only ViewData subtype; a new
        // subtype would need a branch here and one in onCreateViewHolder.
        return when (getItem(position)) {
            is SearchEntry.ViewData.TitleSubtitle -> VIEW_TYPE_TITLE_SUBTITLE
        }
    }

    override fun onBindViewHolder(holder: SearchEntryHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchEntryHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_TITLE_SUBTITLE -> {
                // attachToParent is false because RecyclerView attaches the row itself.
                val viewBinding = SearchItemTitleSubtitleBinding.inflate(inflater, parent, false)
                TitleSubtitleViewHolder(viewBinding)
            }
            else -> throw IllegalArgumentException("Unknown viewType")
        }
    }

    override fun onViewRecycled(holder: SearchEntryHolder) {
        // Runs each time RecyclerView recycles a row, before the holder is reused for another
        // position.
        holder.clear()
    }

    inner class TitleSubtitleViewHolder(
        val binding: SearchItemTitleSubtitleBinding,
    ) : SearchEntryHolder.TitleHolder<SearchEntry.ViewData.TitleSubtitle>(binding.root) {

        /**
         * Lets bind in SearchEntryHolder reach the enclosing adapter's onItemClick and
         * lifecycleOwner.
         */
        val adapter: SearchAdapter
            get() = this@SearchAdapter

        /**
         * Styling runs once per holder, not on each bind, since colors and card visibility are the
         * same for every row.
         */
        init {
            val colors = ColorKit.search.item
            binding.root.run {
                val background = ColorDrawable(Color.WHITE)
                // The white drawable is only a base; the tint list sets the color shown for each
                // view state.
                background.setTintList(colors.background.colorStateList())
                setBackground(background)
            }
            binding.searchItemTitle.run {
                setTextColor(
                    ColorResolver.resolveColor(
                        GlobalContextHolder.get(),
                        colors.keysFor("name"),
                        ColorScope.defaultColors().content.primary,
                    )
                )
                applyTextStyle(resolveTextStyle(colors.keysFor("name"), TextStyle.Preset.headlineM))
            }
            binding.searchItemSubtitle.run {
                setTextColor(
                    ColorResolver.resolveColor(
                        GlobalContextHolder.get(),
                        colors.keysFor("subtitle"),
                        ColorScope.defaultColors().content.secondary,
                    )
                )
                applyTextStyle(resolveTextStyle(colors.keysFor("subtitle"), TextStyle.Preset.headlineS))
            }
            binding.cardView.run {
                strokeColor = ColorResolver.resolveColor(
                    GlobalContextHolder.get(),
                    colors.card.keysFor("stroke"),
                    ColorScope.defaultColors().content.tertiary,
                )
                // cardVisible is fixed when the adapter is built, so every row shows or hides its
                // card the same way.
                visibility = if (cardVisible) View.VISIBLE else View.GONE
            }
        }
    }
}
