/*
 * On construction, inflates the NavigationButtonBinding layout as this FrameLayout's child and
 * keeps the binding public so callers can configure the button.
 */
package com.allevan.lorroren.ui.views.navigationcontrols

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import bindings.NavigationButtonBinding

class NavigateCloseButton(
    context: Context,
    attr: AttributeSet?
) : FrameLayout(context, attr, 0) {
    val binding: NavigationButtonBinding =
        NavigationButtonBinding.inflate(LayoutInflater.from(context), this)
}
