package app.zendabex

import focus.FocusHandle

/**
 * Asks the given handle for focus and suspends until that call returns.
 */
suspend fun searchFieldEffect(focusController: FocusHandle) {
    FocusHandle.requestFocus(focusController)
}
