package app.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Any change of the adapter sets state.cachedHeader to null, so its readers must handle null.
 */
class AdapterChangeObserver(val state: StickyHeaderDecoration) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        // Reset the cached header immediately
        state.cachedHeader = null
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
}
