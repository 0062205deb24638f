package app.content

import app.content.k0_2
import kotlin.jvm.internal.Ref
import y.k1_2

/**
 * Sums the main-axis sizes of a measured item and advances [currentOffsetIndex].
 */
class MeasuredOffsetsAction(
    offsets: ArrayList<Int>?,
    val currentOffsetIndex: Ref.IntRef,
    val items: List<*>,
    itemCount: Int,
    val layoutInfo: k0_2
) : (g0.e1_2.c_2) -> Unit {
    val offsets: MutableList<Int>? = offsets

    override fun invoke(measured: g0.e1_2.c_2) {
        val count = measured.d()
        var size = 0
        for (i in 0 until count) {
            // Vertical layouts take the low 32 bits of the packed size, others the high 32 bits.
            size += (if (layoutInfo.q == k1_2.Vertical) measured.b(i) and 0xffffffffL else measured.b(i) shr 32).toInt()
        }
        // With null offsets the sum is computed but not stored.
        offsets?.add(size)
        // The index stops advancing once it reaches items.size, so it never passes the list
        // length.
        if (currentOffsetIndex.element != items.size) {
            currentOffsetIndex.element++
        }
    }
}
