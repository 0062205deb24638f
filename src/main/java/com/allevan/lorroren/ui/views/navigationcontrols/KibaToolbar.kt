package com.allevan.lorroren.ui.views.navigationcontrols

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The View top bar of a screen: a back button (shown on demand), the title and a trailing icon
 * whose tap runs its action.
 */
class KibaToolbar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Where a top-bar button sits. */
    enum class Side { LEFT, RIGHT }

    /** Where a trailing icon aligns. */
    enum class Alignment { LEFT, RIGHT }

    val backButton = ImageButton(context).apply { visibility = View.GONE; setBackgroundColor(0); contentDescription = context.getString(com.allevan.floridasupercon.R.string.back) }
    val titleView = TextView(context).apply { textSize = 20f; setPadding(32, 24, 32, 24) }
    val trailingButton = ImageButton(context).apply { visibility = View.GONE; setBackgroundColor(0) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(backButton)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(trailingButton)
    }

    fun setIcons(trailingIcon: Drawable?, trailingIconType: Alignment, trailingIconAccessibilityLabel: String?, actionListener: () -> Any?) {
        trailingButton.setImageDrawable(trailingIcon)
        trailingButton.contentDescription = trailingIconAccessibilityLabel
        trailingButton.visibility = View.VISIBLE
        trailingButton.setOnClickListener { actionListener() }
        if (trailingIconType == Alignment.LEFT) {
            removeView(trailingButton)
            addView(trailingButton, 0)
        }
    }
}
