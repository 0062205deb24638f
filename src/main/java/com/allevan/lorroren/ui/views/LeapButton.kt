/*
 * A MaterialButton with a fixed style: no elevation or press animation, zero insets, and a height
 * and corner radius from dimension resources. Text is centered and not all caps, with horizontal
 * padding from dpToPx(24).
 */
package com.allevan.lorroren.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.google.android.material.button.MaterialButton
import com.allevan.floridasupercon.R
import app.ui.dpToPx

class LeapButton(
    context: Context,
    attributeSet: AttributeSet?,
) : MaterialButton(context, attributeSet, 0) {
    init {
        elevation = 0f
        height = resources.getDimension(R.dimen.button_height).toInt()
        insetTop = 0
        insetBottom = 0
        cornerRadius = resources.getDimension(R.dimen.button_corner_radius).toInt()
        stateListAnimator = null
        isAllCaps = false
        gravity = Gravity.CENTER
        val horizontalPadding = dpToPx(24)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }
}
