/*
 * Asks the given FocusRequester to move focus to its target.
 */
package app.zendabex

import androidx.compose.ui.focus.FocusRequester as FocusHandle

suspend fun searchFieldEffect(focusController: FocusHandle) {
    focusController.requestFocus()
}
