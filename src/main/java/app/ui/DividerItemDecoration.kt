/*
 * Paints a drawable as a divider under RecyclerView children. getItemOffsets reserves the
 * drawable's intrinsic height below each item, and onDraw fills that gap; both are gated by the
 * shouldDrawDivider hook.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

open class DividerItemDecoration(
	decoratorInfos: DividerConfig
) : RecyclerView.ItemDecoration() {

	open class DividerConfig(
		val drawable: Drawable,
		val includeLastItem: Boolean,
		val dividerHeightDp: Int?
	)
	/**
	 * The drawable is copied and mutated so that the setBounds calls below cannot alter instances
	 * sharing its state; an empty GradientDrawable is used when it has no constant state.
	 */
	val dividerInfo = with(decoratorInfos) {
		DividerConfig(
			drawable.constantState?.newDrawable()?.mutate() ?: GradientDrawable(),
			includeLastItem,
			dividerHeightDp
		)
	}

	final override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
		var first = 0
		// With clipToPadding, dividers span the padded content width and drawing is clipped to
		// that area.
		val last = if (view.clipToPadding) {
			first = view.paddingLeft
			val lastChild = view.width - view.paddingRight

			canvas.clipRect(
				first,
				view.paddingTop,
				lastChild,
				view.height - view.paddingBottom
			)
			lastChild
		} else {
			view.width
		}

		dividerInfo.run {
			val drawable = drawable
			// dividerHeightDp, converted to pixels, insets both ends of the divider; null means
			// full width.
			val margin = dividerHeightDp?.let { dpToPx(it) } ?: 0
			val dividerLeft = first + margin
			val dividerRight = last - margin

			var offsetAmount = 0
			// This counts attached children, not adapter items; for example, 5 children without
			// includeLastItem gives 3, so the last child gets no divider.
			val maxOffset = view.childCount - (if (includeLastItem) 1 else 2)

			while (offsetAmount <= maxOffset) {
				val child = view.getChildAt(offsetAmount)!!
				if (shouldDrawDivider(view, child)) {
					val params = Rect()
					view.getDecoratedBoundsWithMargins(child, params)
					// Adding translationY keeps the divider attached to items while they are
					// translated.
					val offsetY = params.bottom + child.translationY.roundToInt()
					drawable.setBounds(dividerLeft, offsetY - drawable.intrinsicHeight, dividerRight, offsetY)
					drawable.draw(canvas)
				}
				offsetAmount++
			}
		}
	}

	open fun shouldDrawDivider(view: RecyclerView, child: View) = true

	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		if (shouldDrawDivider(parent, view)) {
			outRect.set(0, 0, 0, dividerInfo.drawable.intrinsicHeight)
		}
	}
}
