package app.carousel

import v1.Color
import x1.DrawScope

internal class CanvasDrawer(@JvmField val variant: Int) : (Any?) -> Any {
    override fun invoke(arg1: Any?): Any {
        when (variant) {
            0 -> {
                val radius = CarouselIndicator.radius
                val canvas = arg1 as DrawScope
                val color = Color.d
                // Width and height both get the diameter, so the size is square, e.g. radius 4
                // gives 8 by 8.
                val diameter = radius * 2
                // Width and height packed into one size value.
                DrawScope.E0(
                    canvas,
                    color,
                    (diameter.toRawBits().toLong() shl 32) or (diameter.toRawBits().toLong() and 0xffffffffL)
                )
                return Unit
            }
            else -> {
                val canvas = arg1 as DrawScope
                val color = Color.d
                // The high and low 32 bits each hold one dimension's float bits, so a 100 by 60
                // canvas gives radius 30.
                val size = canvas.c()
                // Radius is half of the smaller absolute dimension of the canvas.
                DrawScope.y0(
                    canvas,
                    color,
                    minOf(
                        Float.fromBits(((size shr 32) and 0x7fffffffL).toInt()),
                        Float.fromBits((size and 0x7fffffffL).toInt())
                    ) / 2,
                    0L,
                    124
                )
                return Unit
            }
        }
    }

}
