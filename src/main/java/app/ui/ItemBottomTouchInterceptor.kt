package app.ui

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ItemBottomTouchInterceptor(val state: StickyHeaderDecoration) : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Get the currently cached header
            val cachedHeader = state.cachedHeader

            val headerHolder = cachedHeader?.second as? RecyclerView.ViewHolder
            // With no cached header, or a second that isn't a RecyclerView.ViewHolder, itemBottom is 0, so
            // only a down at y <= 0 returns true.
            val itemBottom = headerHolder?.itemView?.bottom ?: 0
            // Consume the event if it lands at or above the header's bottom edge
            return event.y <= itemBottom
        } else {
            return false
        }
    }
}
