package app.ui

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ItemBottomTouchInterceptor(val state: StickyHeaderDecoration) : RecyclerView.y_2() {
    override fun a(view: RecyclerView, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Get the currently cached header
            val cachedHeader = state.cachedHeader

            val headerHolder = cachedHeader?.second as? RecyclerView.e0_2
            // With no cached header, or a second that isn't RecyclerView.e0_2, itemBottom is 0, so
            // only a down at y <= 0 returns true.
            val itemBottom = headerHolder?.a?.bottom ?: 0
            // Consume the event if it lands at or above the header's bottom edge
            return event.y <= itemBottom
        } else {
            return false
        }
    }
}
