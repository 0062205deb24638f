/*
 * Keeps the item binding so callers can reach its views, and uses its root as the row view.
 */
package app.jalsato

import androidx.recyclerview.widget.RecyclerView

import databinding.TimelineItemBinding

class ItemViewHolder(val binding: TimelineItemBinding) : RecyclerView.ViewHolder(binding.root) {
}
