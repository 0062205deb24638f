/*
 * Turns touches, Space or Enter key releases and clicks on a view into calls to clickHandler,
 * while double taps and long presses go to their own handlers. onTouch gives each event to
 * touchHandler first and feeds the GestureDetector only when that returns false. Single taps and
 * key releases share lastTapTime, so within tapDebounceMs of either, later ones are dropped. Key
 * releases pass a made-up ACTION_UP event at 0,0, and plain clicks pass null without debouncing.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

class TapGestureListener(
    context: Context,
    val touchHandler: (View, MotionEvent) -> Boolean,
    val clickHandler: (MotionEvent?) -> Unit
) : View.OnTouchListener, View.OnKeyListener, View.OnClickListener {

    inner class GestureCallbacks : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true // true indicates that the motion event has been handled
        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            // Inform the outer class
            val currentTime = SystemClock.elapsedRealtime()
            // onKey also writes lastTapTime, so a tap at 5000 ms and an Enter release at 5800 ms
            // differ by 800, which is not above 1000, and the key release is dropped.
            if (currentTime - lastTapTime > tapDebounceMs) {
                clickHandler.invoke(event)
                lastTapTime = SystemClock.elapsedRealtime()
            }
            return super.onSingleTapUp(event)
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            // Inform the outer class
            doubleTapHandler.invoke(event)
            return super.onDoubleTap(event)
        }

        override fun onLongPress(event: MotionEvent) {
            // Inform the outer class
            longPressHandler.invoke(event)
            super.onLongPress(event)
        }
    }

    val doubleTapHandler: (MotionEvent) -> Unit = ConsumeTouchListener()
    val longPressHandler: (MotionEvent) -> Unit = { }

    val gestureDetector = GestureDetector(context, GestureCallbacks())
    val tapDebounceMs = 1000
    /**
     * Starts at 0 against elapsedRealtime, so the first tap passes once the device has been up
     * more than a second.
     */
    var lastTapTime = 0L

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return touchHandler.invoke(view, event) || gestureDetector.onTouchEvent(event)
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only process when the key is released
        if (keyCode != KeyEvent.KEYCODE_SPACE && keyCode != KeyEvent.KEYCODE_ENTER ||
            event?.action != KeyEvent.ACTION_UP) {
            return false
        }

        // Debounce taps
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastTapTime > tapDebounceMs) {
            // The coordinates aren't possible to know here
            val motionEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0f, 0f,
                0
            )
            clickHandler.invoke(motionEvent)
            // The event is recycled as soon as the handler returns, so clickHandler must not keep
            // it.
            motionEvent.recycle()
            lastTapTime = SystemClock.elapsedRealtime()
        }
        // A debounced release also returns true, so the dropped key is still consumed.
        return true
    }

    override fun onClick(view: View) {
        clickHandler.invoke(null)
    }
}
