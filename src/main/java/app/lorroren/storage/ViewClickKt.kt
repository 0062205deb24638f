package app.lorroren.storage

import android.view.View

/**
 * Helper to set debounced [OnClickListener] for a view
 *
 * @param clickDelay delay between two clicks in milliseconds
 * @param clickAction action to execute on each click
 */
inline fun View.setDebouncedClickListener(
    clickDelay: Int,
    noinline clickAction: View.() -> Unit
) {
    // Mode 0 makes the dispatcher run clickAction on the clicked view.
    val listener = DualActionDispatcher(target = clickAction, mode = 0)
    setOnClickListener(
        DebouncedClickListener(clickDelay, listener)
    )
}
