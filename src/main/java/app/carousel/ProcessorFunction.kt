/*
 * Picks one of four unrelated single-argument operations by variant. Variant 0 makes a DrawScope
 * call with a fixed 40 by 40 size. Variant 1 resets schedule times in the workspec table. Variant
 * 2 transforms a dotted name. Any other variant rebuilds a Shadow from a saved list.
 */
package app.carousel

import c0.f1_2
import fv.w_2
import m6.SQLiteConnection
import qy.u_2
import u1.Offset
import u7.e_2
import v1.Color
import v1.Shadow
import x1.DrawScope
import y2.a1_2

internal class ProcessorFunction(@JvmField val variant: Int) : (Any?) -> Any {
    override fun invoke(arg1: Any?): Any {
        when (variant) {
            0 -> {
                val scope = arg1 as DrawScope
                // Width and height of 40 packed into one size value.
                DrawScope.E0(
                    scope,
                    e_2.b(0x4D000000),
                    (40.0f.toRawBits().toLong() shl 32) or (40.0f.toRawBits().toLong() and 0xffffffffL),
                )
                return Unit
            }
            1 -> {
                val connection = arg1 as SQLiteConnection
                val statement = connection.k1("UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)")
                // The statement is closed in finally, so it is released even if executing it or
                // reading the result throws.
                val changedRows = try {
                    statement.c1()
                    f1_2.e(connection)
                } finally {
                    statement.close()
                }
                return changedRows
            }
            2 -> {
                val name = arg1 as String
                // The name is split at each '.', and the pieces are passed to w_2.Q. Its result is
                // returned as a CharSequence.
                return w_2.Q(u_2.Q(name, charArrayOf('.'))) as CharSequence
            }
            else -> {
                // Restores a shadow from its saved [color, offset, blurRadius] list.
                val list = arg1 as List<Any>
                // Every list entry must be non-null, because each is forced with !!. A false color
                // maps to Color.h, and an Int goes through e_2.b.
                val colorValue: Any? = list[0]
                val color: Color? = if (colorValue != null) {
                    if (colorValue == false) {
                        Color(Color.h)
                    } else {
                        Color(e_2.b(colorValue as Int))
                    }
                } else {
                    null
                }
                val colorBits = color!!.a
                val offsetValue: Any? = list[1]
                val offsetSaver = a1_2.x
                val offset: Offset? = if (offsetValue != null) {
                    // The saved offset is turned back into an Offset by the b function of a1_2.x.
                    offsetSaver.b.invoke(offsetValue) as Offset
                } else {
                    null
                }
                val offsetBits = offset!!.a
                val blurValue: Any? = list[2]
                // The blur radius must be stored as a Float; any other numeric type fails the
                // cast.
                val blurRadius: Number? = if (blurValue != null) blurValue as Float else null
                return Shadow(colorBits, offsetBits, blurRadius!!.toFloat())
            }
        }
    }
}
