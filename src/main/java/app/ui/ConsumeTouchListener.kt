/*
 * Accepts a touch event and does nothing with it.
 */
package app.ui

import android.view.MotionEvent

class ConsumeTouchListener : (MotionEvent) -> Unit {
    override fun invoke(it: MotionEvent) = Unit
}
