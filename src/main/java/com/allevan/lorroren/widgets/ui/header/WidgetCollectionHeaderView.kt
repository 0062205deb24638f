package com.allevan.lorroren.widgets.ui.header

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * The header image above a widget collection's widgets; [hasCornerRadius] when the header's
 * corners are rounded, so that the spacing below it is never zero.
 */
class WidgetCollectionHeaderView(context: Context) : AppCompatImageView(context) {
    var hasCornerRadius: Boolean = false
}
