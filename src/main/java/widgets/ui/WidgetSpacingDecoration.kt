/*
 * Supplies top and bottom spacing rectangles for a RecyclerView section decoration. Header views
 * take their bottom spacing from the item after them, read from a freshly created view holder of
 * that item's type. Widget views use their own vertical margin. An explicit topMargin or
 * bottomMargin overrides these values.
 */
package widgets.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.SectionItemDecoration
import app.ui.dpToPx
import com.allevan.lorroren.widgets.ui.header.WidgetCollectionHeaderView

/**
 * This [ItemDecoration] adds vertical spacing around widgets. A [BaseWidgetView] uses its own vertical
 * margin unless [topMargin] or [bottomMargin] is given.
 * This is also used by [WidgetCollectionHeaderView]s to render padding around attached widgets.
 */
class WidgetSpacingDecoration(
    val topMargin: Int? = null,
    val bottomMargin: Int? = null
) : SectionItemDecoration() {

    /**
     * Positions with no laid-out view, or with a view of another type, get null and so no spacing.
     */
    override fun getItemRect(parent: RecyclerView, adapter: RecyclerView.Adapter<*>, index: Int): Rect? {
        return when (val view = parent.layoutManager?.findViewByPosition(index)) {
            is WidgetCollectionHeaderView -> {
                // The next item's bottom spacing becomes the header's bottom margin. For example,
                // a following widget with verticalMargin 12 gives a margin of 12.
                val nextItemRect = getNextItemRect(parent, adapter, index + 1)
                var margin = nextItemRect?.bottom ?: 0
                if (view.hasCornerRadius) {
                    // A rounded header with a zero or negative margin falls back to 16 dp.
                    margin = margin.takeIf { it > 0 } ?: dpToPx(16)
                }
                Rect(0, this.topMargin ?: 0, 0, this.bottomMargin ?: margin)
            }
            is BaseWidgetView<*> -> {
                val top = this.topMargin ?: view.verticalMargin
                Rect(0, top, 0, this.bottomMargin ?: view.verticalMargin)
            }
            else -> null
        }
    }

    override fun getNextItemRect(parent: RecyclerView, adapter: RecyclerView.Adapter<*>, index: Int): Rect? {
        val itemViewType = adapter.getItemViewType(index)
        // Creates a new, unbound view holder only to read the margin of its view.
        val nextViewHolder = adapter.onCreateViewHolder(parent, itemViewType)
        return when (val view = nextViewHolder.itemView) {
            is BaseWidgetView<*> -> {
                Rect(0, view.verticalMargin, 0, view.verticalMargin)
            }
            else -> null
        }
    }

}
