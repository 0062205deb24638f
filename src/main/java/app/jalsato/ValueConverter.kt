/*
 * Picks one conversion by kind. Kind 0 only casts its argument to a timeline item, kind 1 passes
 * it with 0 to h0_2.c, and any other kind turns a stored value into a Compose Offset.
 */
package app.jalsato

import androidx.compose.ui.geometry.Offset
import com.allevan.event.schedule.ui.timeline.TimelineAdapter

import v2.h0_2
import v2.k0_2

class ValueConverter(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any {
        return when (kind) {
            0 -> {
                val it = p0 as TimelineAdapter.TimelineItem
                Unit
            }
            1 -> {
                h0_2.c(p0 as k0_2, 0)
                Unit
            }
            else -> {
                // A false value maps to Offset.Unspecified. Any other value must be a list whose
                // first two entries are non-null Floats for x and y, or the casts and !! throw.
                val any = p0 as Any?
                if (any.equals(false)) {
                    Offset.Unspecified
                } else {
                    val `object` = any as List<Any?>
                    val f = (`object`.get(0) as Float?)!!
                    Offset(f, (`object`.get(1) as Float?)!!)
                }
            }
        }
    }
}
