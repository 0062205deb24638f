/*
 * Supplies per-view-type offset rects to SectionItemDecoration. Both lookups read the same map, so
 * an item's own rect and the rect its predecessor sees agree, and an unmapped view type gives
 * null, which means no offsets.
 */
package app.ui

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

// Offsets are looked up by the item's view type
class MapItemDecoration(val rects: Map<Int, Rect>) : SectionItemDecoration() {
    override fun getItemRect(view: RecyclerView, adapter: RecyclerView.Adapter<*>, position: Int): Rect? {
        val itemId = adapter.getItemViewType(position)
        return rects[itemId]
    }

    override fun getNextItemRect(view: RecyclerView, adapter: RecyclerView.Adapter<*>, position: Int): Rect? {
        val itemId = adapter.getItemViewType(position)
        return rects[itemId]
    }
}
