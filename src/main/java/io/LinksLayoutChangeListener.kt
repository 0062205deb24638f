/*
 * Sets the links recycler view's item spacing once, after its first layout. The spacing fits a
 * whole number of items with at least the minimum margin and leaves part of one more item visible
 * at the end. layout.spacingApplied stops the decoration being added twice.
 */
package io

import android.view.View
import app.ui.SpacingItemDecoration2
import com.allevan.floridasupercon.R

class LinksLayoutChangeListener(
    private val layout: PoiGroupIcons
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        with(layout.binding.recyclerView) {
            getChildAt(0)?.takeUnless { layout.spacingApplied }
                ?.let { child ->
                    val minimumMargin =
                        resources.getDimension(R.dimen.widget_links_collection_min_margin).toInt() * 2
                    val itemWidth = child.width
                    // Space kept at the end so that part of a further item stays visible.
                    val minimumLastItemSpace = (itemWidth * 0.4).toInt()
                    // Example: width 1000, paddingStart 0, item width 200, margin 2×16=32, tail
                    // 80: (1000-80)/232 gives 3 items, and finalSpace is (1000-600-80)/3 = 106.
                    val itemsCount = ((width - minimumLastItemSpace - paddingStart) / (minimumMargin + itemWidth))
                        .coerceAtLeast(1)
                    val finalSpace = (width - itemWidth * itemsCount - minimumLastItemSpace - paddingStart) / itemsCount

                    addItemDecoration(SpacingItemDecoration2(finalSpace))
                    layout.spacingApplied = true
                }
        }
    }
}
