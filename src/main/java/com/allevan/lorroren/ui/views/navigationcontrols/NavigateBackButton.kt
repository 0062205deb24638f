/*
 * A FrameLayout that inflates NavigationButtonBinding into itself when built, and exposes the
 * binding so callers can reach its child views.
 */
package com.allevan.lorroren.ui.views.navigationcontrols

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import bindings.NavigationButtonBinding

class NavigateBackButton(
    context: Context,
    attr: AttributeSet?
) : FrameLayout(context, attr, 0) {
    val binding: NavigationButtonBinding =
        NavigationButtonBinding.inflate(LayoutInflater.from(context), this)
}
