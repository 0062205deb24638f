/*
 * Mutable state: a previous-overlay flag that starts false, and an optional observer.
 */
package app.lorroren.storage

internal class StateHolder {
    interface Callback {
        fun onShow()
        fun onHide()
    }

    var previousKeyboardOverlayed = false
    var observer: KeyboardVisibilityListener? = null
}
