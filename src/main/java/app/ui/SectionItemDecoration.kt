/*
 * A base decoration that turns a subclass's per-position rect into item offsets. Left and right
 * are mirrored in RTL, only the first item gets a top inset, and each bottom is widened to reach
 * the next item's top.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SectionItemDecoration : RecyclerView.ItemDecoration() {
    abstract fun getItemRect(view: RecyclerView, adapter: RecyclerView.Adapter<*>, position: Int): Rect?

    abstract fun getNextItemRect(view: RecyclerView, adapter: RecyclerView.Adapter<*>, position: Int): Rect?

    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val adapterSnapshot = parent.adapter
        if (adapterSnapshot != null) {
            val index = parent.getChildAdapterPosition(view)
            val rect = getItemRect(parent, adapterSnapshot, index)
            // A null rect leaves outRect as RecyclerView passed it in.
            if (rect != null) {
                outRect.right = if (isRtl) rect.left else rect.right
                outRect.left = if (isRtl) rect.right else rect.left
                if (index == 0) {
                    outRect.top = rect.top
                }
                val bottom = rect.bottom
                if (index == adapterSnapshot.itemCount - 1) {
                    outRect.bottom = bottom
                } else if (index < adapterSnapshot.itemCount - 1) {
                    val next = getNextItemRect(parent, adapterSnapshot, index + 1)
                    // The gap between two items is the larger of this item's bottom and the next
                    // item's top; for example, a bottom of 8 and a next top of 12 give 12.
                    outRect.bottom = Math.max(next?.top ?: 0, bottom)
                }
            }
        }
    }
}
