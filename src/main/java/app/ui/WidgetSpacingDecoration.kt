/*
 * A divider decoration built on DividerItemDecoration that gives integration widgets their own
 * vertical offsets and decides, child by child, whether a divider is drawn.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allevan.floridasupercon.R
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.IntegrationViewHolder

class WidgetSpacingDecoration(decoratorInfos: ColoredDivider) : DividerItemDecoration(decoratorInfos) {
    val zeroTopMargin: Boolean = true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // When parent.D returns null, the offsets set by DividerItemDecoration are kept unchanged.
        val viewHolder = parent.M(parent.D(view) ?: return)
        if (viewHolder is IntegrationViewHolder) {
            // Because zeroTopMargin is true, margin is 0 and the widget_min_margin dimension is
            // not read.
            val margin = if (zeroTopMargin) 0 else view.resources.getDimensionPixelSize(R.dimen.widget_min_margin)
            outRect.top = margin
            outRect.bottom = margin
        }
    }

    // No divider on integration widgets or before an item of view type 999999
    override fun shouldDrawDivider(parent: RecyclerView, child: View): Boolean {
        val viewHolder = parent.D(child)?.let { parent.M(it) }
        // Checks the view type one position after the child. If the adapter throws past the end,
        // or there is no adapter, the result is null, and the divider is then drawn for
        // non-integration children.
        val adapterPosition = try {
            parent.adapter?.getItemViewType(RecyclerView.L(child) + 1)
        } catch (_: IndexOutOfBoundsException) {
            null
        }
        return if (viewHolder !is IntegrationViewHolder && (adapterPosition == null || adapterPosition != 999999)) {
            true
        } else {
            false
        }
    }
}
