/*
 * Drops any click that arrives less than clickDelay milliseconds after the last accepted one,
 * timed with SystemClock.elapsedRealtime; only accepted clicks move the window.
 */
package app.lorroren.storage

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val clickDelay: Int,
    private val clickAction: View.() -> Unit
) : View.OnClickListener {
    private var lastScheduledClickTime = 0L

    constructor(
        clickAction: View.() -> Unit
    ) : this(DEFAULT_DEBOUNCE_TIME, clickAction)

    override fun onClick(view: View) {
        // Example: with a delay of 1000 and a click accepted at 5000, a click at 5800 returns
        // early.
        if (SystemClock.elapsedRealtime() - lastScheduledClickTime
            < clickDelay
        ) {
            return
        }
        lastScheduledClickTime = SystemClock.elapsedRealtime()

        clickAction.invoke(view)
    }

    companion object {
        private const val DEFAULT_DEBOUNCE_TIME = 1000
    }

}
