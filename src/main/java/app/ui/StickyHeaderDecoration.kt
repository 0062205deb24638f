/*
 * Pins the nearest header at or above the first visible item to the top of a RecyclerView.
 * onDrawOver finds that header with headerPredicate and reuses its view from cachedHeader or
 * builds a new one. It then draws the header at the top, or pushed up by an incoming header.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderDecoration(view: RecyclerView, val headerPredicate: (Int) -> Boolean) : RecyclerView.ItemDecoration() {

	/**
	 * Holds the position and ViewHolder of the last header built; it is reused only while both the
	 * position and the view type still match.
	 */
	var cachedHeader: Pair<Int, RecyclerView.ViewHolder>? = null

	init {
		// The observer is registered only if an adapter is already set when the decoration is
		// created.
		view.adapter?.run { registerAdapterDataObserver(AdapterChangeObserver(this@StickyHeaderDecoration)) }
		view.addOnLayoutChangeListener(HeaderLayoutChangeListener(this))
		view.addOnItemTouchListener(ItemBottomTouchInterceptor(this))
	}

	override fun onDrawOver(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
		val firstVisiblePosition = (view.getChildAt(0)?.let(view::getChildAdapterPosition) ?: RecyclerView.NO_POSITION)
			.takeIf { it != RecyclerView.NO_POSITION }
			?: return

		// Scans back from the first visible position to 0 for a header; if there is no adapter or
		// no match, nothing is drawn.
		val inflatedHeader = view.adapter?.let { adapter ->
			(firstVisiblePosition.downTo(0).firstOrNull { headerPredicate(it) } ?: RecyclerView.NO_POSITION)
				.takeIf { it != RecyclerView.NO_POSITION }
				?.let { position ->
					val headerType = adapter.getItemViewType(position)
					val cachedHeader = cachedHeader
					if (cachedHeader != null && cachedHeader.first == position && cachedHeader.second.itemViewType == headerType) {
						cachedHeader.second.itemView
					} else {
						// A new ViewHolder is created and bound without being attached to the
						// list. It is measured against the list's width minus horizontal padding
						// with unbounded height, then laid out at 0,0 so its bounds equal its
						// measured size.
						adapter.onCreateViewHolder(view, headerType)
							.apply {
								@Suppress("UNCHECKED_CAST")
								(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(this, position)
								val itemView = itemView
								val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
								val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.UNSPECIFIED)
								val childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, view.paddingLeft + view.paddingRight, itemView.layoutParams.width)
								val childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, view.paddingTop + view.paddingBottom, itemView.layoutParams.height)
								itemView.measure(childWidthSpec, childHeightSpec)
								itemView.layout(0, 0, itemView.measuredWidth, itemView.measuredHeight)
								this@StickyHeaderDecoration.cachedHeader = position to this
							}
							.itemView
					}
				}
		} ?: return

		// Because the header is laid out at top 0, this is the y where the drawn header ends; the
		// child whose decorated bounds straddle this line decides how the header is drawn.
		val bottomPadding = inflatedHeader.bottom + view.paddingTop
		val bottomChild = (0 until view.childCount).asSequence()
			.map(view::getChildAt)
			.firstOrNull {
				val rect = Rect()
				view.getDecoratedBoundsWithMargins(it, rect)
				rect.bottom > bottomPadding && rect.top <= bottomPadding
			} ?: return

		if (headerPredicate(view.getChildAdapterPosition(bottomChild))) {
			val top = view.paddingTop
			canvas.run {
				save()
				clipRect(0, top, width, top + inflatedHeader.height)
				// Aligns the header's bottom with the incoming header's top; for example, with no
				// top padding, height 50 and a next top of 30 shift it by -20, and the clip hides
				// its upper 20 px.
				translate(0f, (bottomChild.top - inflatedHeader.height).toFloat())
				inflatedHeader.draw(canvas)
				restore()
			}
		} else {
			val top = view.paddingTop
			canvas.run {
				save()
				translate(0f, top.toFloat())
				inflatedHeader.draw(canvas)
				restore()
			}
		}
	}
}
