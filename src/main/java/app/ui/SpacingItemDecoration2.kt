/*
 * Adds spacing on the leading side of every item except the first, on the left in LTR and on the
 * right in RTL, and sets no vertical offsets.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration2(val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        outRect.top = 0
        outRect.bottom = 0
        if (parent.getChildAdapterPosition(view) != 0) {
            if (isRtl) {
                outRect.right = spacing
            } else {
                outRect.left = spacing
            }
        }
    }
}
