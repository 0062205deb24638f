/*
 * Adds fixed side spacing to every item and top spacing between items.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
	val topSpacing: Int,
	val sideSpacing: Int
) : RecyclerView.ItemDecoration() {
	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		outRect.left = sideSpacing
		outRect.right = sideSpacing
		// Position 0 gets no top offset, so no gap appears above the first item.
		if (parent.getChildAdapterPosition(view) != 0) {
			outRect.top = topSpacing
		}
	}
}
