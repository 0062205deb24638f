package app.ui

import android.view.View

/**
 * Drops the sticky header's cached holder when the list is laid out again, so the next frame
 * measures the header for the list's new size.
 */
class HeaderLayoutChangeListener(val state: StickyHeaderDecoration) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        state.cachedHeader = null
    }
}
