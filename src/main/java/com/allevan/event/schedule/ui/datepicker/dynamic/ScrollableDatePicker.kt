/*
 * A horizontal RecyclerView that reverses its layout for right-to-left text and turns off item
 * animations. It uses equal horizontal padding without clipping, so items can scroll into the
 * padding. It scrolls only when the target item is at or beyond the edge of the completely visible
 * range, and then goes one item further so the target is shown in full.
 */
package com.allevan.event.schedule.ui.datepicker.dynamic

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.SpacingItemDecoration2
import com.allevan.floridasupercon.R

class ScrollableDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {

    /**
     * Read once at construction, so a LinearLayoutManager must already be set on the view when it
     * is built. Otherwise the cast throws.
     */
    private val layoutManager = super.getLayoutManager() as LinearLayoutManager
    var dateDecoration: SpacingItemDecoration2? = null

    /**
     * Example: completely visible items 3..7. Position 3 scrolls to 2, position 8 scrolls to 9
     * (capped at the last item), and position 5 does not scroll. Position 0 stays 0 because of the
     * lower bound.
     */
    override fun smoothScrollToPosition(position: Int) {
        if (position < DynamicDatePicker.ZERO) return
        val firstVisible = this.layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = this.layoutManager.findLastCompletelyVisibleItemPosition()
        if (position <= firstVisible || lastVisible <= position) {
            // If it's at or past the edge of the visible range.
            val finalPosition = when {
                position <= firstVisible -> {
                    // If scrolling up, scroll to the item just before to make it fully visible.
                    (position - 1).coerceIn(DynamicDatePicker.ZERO, position)
                }
                else -> {
                    // If scrolling down, scroll to the item after.
                    (position + 1).coerceIn(DynamicDatePicker.ZERO, this.adapter?.itemCount?.minus(1) ?: position)
                }
            }
            super.smoothScrollToPosition(finalPosition)
        }
    }

    init {
        if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            // In right-to-left text the item order is reversed.
            layoutManager.reverseLayout = true
        }
        // With no item animator, the item changes that DynamicDatePicker sends redraw at once
        // without animation.
        this.itemAnimator = null
        // Equal start and end padding, together with clipToPadding off, lets items scroll through
        // the padded margins.
        this.setPadding(resources.getDimension(R.dimen.horizontal_margin).toInt(), 0, resources.getDimension(R.dimen.horizontal_margin).toInt(), 0)
        this.clipToPadding = false
    }
}
