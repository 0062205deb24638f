/*
 * Turns the (index, pair) list that the current layout gives for an item count into one entry per
 * pair, built by range.o.a. All reads of range happen between taking a snapshot handle and
 * restoring it. A shared counter is threaded through each entry's MeasuredOffsetsAction.
 */
package app.content

import app.content.e1_2
import app.content.k0_2
import kotlin.jvm.internal.Ref

/**
 * Builds one entry for each (index, constraints) pair that the current layout of [range] returns.
 */
class ItemListBuilder(val range: e1_2) {

    /**
     * Builds the entries for [itemCount], reading the state without observing the snapshot.
     */
    fun buildItems(itemCount: Int): ArrayList<Any?> {
        val newItems = ArrayList<Any?>()
        val currentRange = range

        val snapshot1 = m1.g_2.a_2.a()
        val readObserver1 = snapshot1?.e()
        val nonObservableSnapshot1 = m1.g_2.a_2.b(snapshot1)
        try {
            // When b is set, the layout comes from field c; otherwise e.value is cast. A null
            // layout leaves the returned list empty.
            val layoutInfo: k0_2? = if (currentRange.b) currentRange.c else currentRange.e.value as k0_2?
            if (layoutInfo != null) {
                // One counter, starting at 1, is shared by every action made in this call. Each
                // action advances it until it equals pairs.size.
                val offsetIndex = Ref.IntRef()
                offsetIndex.element = 1
                val pairs = layoutInfo.k.invoke(itemCount)
                for (i in 0 until pairs.size) {
                    val pair = pairs[i]
                    newItems.add(
                        currentRange.o.a(
                            pair.first,
                            pair.second.a,
                            false,
                            MeasuredOffsetsAction(null, offsetIndex, pairs, itemCount, layoutInfo)
                        )
                    )
                }
            }
        } finally {
            m1.g_2.a_2.d(snapshot1, nonObservableSnapshot1, readObserver1)
        }

        return newItems
    }
}
