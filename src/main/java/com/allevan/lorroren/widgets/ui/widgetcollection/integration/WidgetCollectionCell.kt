package com.allevan.lorroren.widgets.ui.widgetcollection.integration

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.allevan.lorroren.databinding.WidgetCollectionCellBinding
import kotlinx.coroutines.Job

/**
 * A widget cell of a list: the cell's widgets, and the image shown in their place while none is
 * shown (see bindCell).
 */
class WidgetCollectionCell(context: Context) : FrameLayout(context) {
    val binding: WidgetCollectionCellBinding = WidgetCollectionCellBinding.inflate(LayoutInflater.from(context), this)

    /** The jobs of the cell's widgets. */
    val widgets: List<Job> = emptyList()
}
