/*
 * Makes ClickableSpans in a TextView respond to taps, and lets every other touch fall through to
 * the base movement handling.
 */
package app.ui

import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableSpanMovementMethod : BaseMovementMethod() {
	override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
		if (event.action == MotionEvent.ACTION_UP) {
			// Padding is subtracted and scroll is added to turn view-relative touch points into
			// layout coordinates; for example, x 120 with padding 20 and no scroll gives 100.
			val x = (event.x.toInt() - widget.totalPaddingLeft) + widget.scrollX
			val y = (event.y.toInt() - widget.totalPaddingTop) + widget.scrollY
			val layout = widget.layout
			val line = layout.getLineForVertical(y)
			val off = layout.getOffsetForHorizontal(line, x.toFloat())
			val spans = buffer.getSpans(off, off, ClickableSpan::class.java)
			// Only the first span found at the offset is clicked, and returning true consumes the
			// event.
			spans.takeIf { it.isNotEmpty() }
				?.run {
					get(0).onClick(widget)
					return true
				}
		}
		return super.onTouchEvent(widget, buffer, event)
	}
}
