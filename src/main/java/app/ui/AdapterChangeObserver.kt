package app.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Any call to a() sets state.cachedHeader to null, so its readers must handle null.
 */
class AdapterChangeObserver(val state: StickyHeaderDecoration) : RecyclerView.h_2() {
    override fun a() {
        // Reset the cached header immediately
        state.cachedHeader = null
    }
}
