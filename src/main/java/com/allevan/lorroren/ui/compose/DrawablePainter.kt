/*
 * Adapts an Android Drawable to a Compose Painter, reporting the drawable's own intrinsic size.
 */
package com.allevan.lorroren.ui.compose

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import app.press.intrinsicSize

/**
 * Draws an Android [Drawable] in Compose, stretched to the bounds it is given.
 */
class DrawablePainter(val drawable: Drawable) : Painter() {
    override val intrinsicSize: Size
        get() = drawable.intrinsicSize

    override fun DrawScope.onDraw() {
        // Bounds are reset to the current draw size before every draw, so the drawable follows
        // size changes. toInt drops fractional pixels.
        drawIntoCanvas { canvas ->
            drawable.setBounds(0, 0, size.width.toInt(), size.height.toInt())
            drawable.draw(canvas.nativeCanvas)
        }
    }
}
