package com.allevan.lorroren.ui.compose

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * Draws nothing; stands in for an image still loading, keeping its width-to-height [ratio] when
 * it is known.
 */
class RatioPainter(private val ratio: Float?) : Painter() {
    override val intrinsicSize: Size
        get() = if (ratio != null) Size(ratio, 1f) else Size.Unspecified

    override fun DrawScope.onDraw() {}
}
