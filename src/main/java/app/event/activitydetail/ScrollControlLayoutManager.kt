package app.event.activitydetail

import androidx.recyclerview.widget.LinearLayoutManager

// Scrolling in either direction is allowed only while scrollEnabled is set.
class ScrollControlLayoutManager(orientation: Int) : LinearLayoutManager(orientation) {

    /**
     * Starts false, so the list cannot scroll until this is set.
     */
    var scrollEnabled = false

    /**
     * The base class must also allow it.
     */
    override fun d(): Boolean {
        return scrollEnabled && super.d()
    }

    override fun e(): Boolean {
        return scrollEnabled && super.e()
    }
}
