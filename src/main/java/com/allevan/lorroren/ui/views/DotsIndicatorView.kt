/*
 * Builds a row of dot images inside a centered horizontal LinearLayout, one dot per page, with the
 * current one tinted differently. populateDots clears the row and rebuilds it each time it is
 * called, so it can be called again whenever the page count or position changes.
 */
package com.allevan.lorroren.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.allevan.floridasupercon.R

/**
 * A simple view to display dots indicator.
 */
class DotsIndicatorView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    companion object {
        fun DotsIndicatorView.populateDots(
            numberOfDots: Int,
            currentPosition: Int,
            @ColorInt selectedColor: Int,
            @ColorInt unselectedColor: Int
        ) {
            // Dots are indexed from 0, so with 3 dots and currentPosition 1 the second dot gets
            // the selected tint.
            require(currentPosition <= numberOfDots) {
                "current position $currentPosition$numberOfDots can't be greater than number of dots "
            }
            // Clearing first keeps repeated calls from adding more dots.
            removeAllViews()
            // Two drawables, one per tint, are shared by every dot instead of creating one per
            // dot.
            val baseDrawable = context.getDrawable(R.drawable.dot_indicator_drawable).apply {
                this?.setTint(unselectedColor)
            }
            val selectedDrawable = context.getDrawable(R.drawable.dot_indicator_drawable).apply {
                this?.setTint(selectedColor)
            }
            repeat(numberOfDots) {
                val dot = ImageView(context)
                val size = resources.getDimension(R.dimen.dots_indicator_dot_size).toInt()
                val params = LayoutParams(size, size)
                val margin = resources.getDimension(R.dimen.dots_indicator_dot_margin).toInt()
                params.setMargins(margin, 0, margin, 0)
                dot.layoutParams = params
                if (it == currentPosition) {
                    dot.setImageDrawable(selectedDrawable)
                } else {
                    dot.setImageDrawable(baseDrawable)
                }
                addView(dot)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }
}
