package app.event.activitydetail

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

// Scrolling in either direction is allowed only while scrollEnabled is set.
class ScrollControlLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {

    /**
     * Starts false, so the list cannot scroll until this is set.
     */
    var scrollEnabled = false

    /**
     * The base class must also allow it.
     */
    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }
}
