/*
 * Registers one TapGestureListener for a view's touch, key and click events.
 */
package app.ui

import android.view.View

fun View.attachTouchListeners(listener: TapGestureListener) {
    this.setOnTouchListener(listener)
    this.setOnKeyListener(listener)
    this.setOnClickListener(listener)
}
