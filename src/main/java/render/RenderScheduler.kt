/*
 * Keeps PendingDraw objects in a map from content id to the first draw of a linked chain, and in a
 * second list starting at head. remove unlinks a draw from either structure; dispatchIfNewer calls
 * emit, which builds a DrawResult and hands it to the callback, only for newer times.
 */
package render

import androidx.collection.MutableIntObjectMap
import androidx.lifecycle.s_2

/**
 * Keeps pending draw callbacks chained per content id and fires them with the bounds of their node.
 */
internal class RenderScheduler {

    /**
     * Holds only the head of each id's chain; the rest are reached through next.
     */
    val pending = MutableIntObjectMap<PendingDraw>()
    var head: PendingDraw? = null
    var lastId: Long = -1L

    var offsetX: Long = 0L
    var offsetY: Long = 0L
    var matrix: FloatArray? = null
    var timestamp = 0L

    inner class PendingDraw(
        val contentId: Int,
        val layoutNode: g0.e_2.a_2,
        val callback: g0.d_2
    ) {
        var next: PendingDraw? = null
        var startX: Long = 0L
        var startY: Long = 0L
        var lastTimeDispatch = Long.MIN_VALUE

        fun remove() {
            // Takes the id's head out of the map; each branch below puts back whatever head should
            // remain.
            val first = pending.remove(contentId)
            if (first != null) {
                if (first == this) {
                    val pendingDraw = next
                    next = null
                    if (pendingDraw != null) {
                        pending[contentId] = pendingDraw
                        return
                    }
                    // Reached only when this draw was alone in its chain, so the id is now absent
                    // from the map.
                    val owner = n2.i.f(layoutNode.a)
                    if (owner.h) {
                        n2.e0_2.a(owner).rectManager.a.c(owner.b, false)
                    }
                    return
                }
                // This draw is not the head, so the head goes back before the chain is searched by
                // identity.
                pending[contentId] = first
                var chained: PendingDraw = first
                while (true) {
                    val following = chained.next ?: break
                    if (following === this) {
                        chained.next = next
                        next = null
                        return
                    }
                    chained = following
                }
            }
            var link = head
            var previous: PendingDraw? = null
            while (link != null) {
                if (link === this@PendingDraw) {
                    // A null previous means this draw is head, so head advances to its successor.
                    previous.run {
                        when (this) {
                            null -> head = link.next
                            else -> this.next = link.next
                        }
                    }
                    link.next = null
                    break
                }
                previous = link
                link = link.next
            }
        }

        fun emit(
            startX: Long,
            startY: Long,
            endX: Long,
            endY: Long,
            matrix: FloatArray?
        ) {
            // The DrawResult carries this field's value, not the time that dispatchIfNewer
            // compared.
            val time = timestamp
            val node = layoutNode
            val coordinator = n2.i.d(node, 2)
            val owner = n2.i.f(node)
            val attached = owner.j()
            val chain = owner.Z
            // If attached is false, result stays null and the callback is skipped.
            val result = if (!attached) {
                null
            } else if (chain.d !== coordinator) {
                // startX holds a packed integer x/y pair; repack both halves as float bits
                val position = ((startX shr 32).toInt().toFloat().toRawBits().toLong() shl 32) or
                    ((startX and 0xFFFFFFFFL).toInt().toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
                // End corner is top-left plus size, each 32-bit half added as an Int: top-left
                // (10, 20) and size (30, 40) give (40, 60); endX and endY pass unchanged.
                val size = coordinator.c_4
                val topLeft = s_2.c(chain.d.z(coordinator, position))
                DrawResult(
                    topLeft,
                    (((topLeft shr 32).toInt() + (size shr 32).toInt()).toLong() shl 32) or
                        (((topLeft and 0xFFFFFFFFL).toInt() + (size and 0xFFFFFFFFL).toInt()).toLong() and 0xFFFFFFFFL),
                    endX,
                    endY,
                    time,
                    matrix,
                    node
                )
            } else {
                DrawResult(startX, startY, endX, endY, time, matrix, node)
            }
            if (result == null) {
                return
            }
            callback.invoke(result)
        }
    }

    fun PendingDraw.dispatchIfNewer(x: Long, y: Long, matrix: FloatArray?, time: Long) {
        // Equal or older times return: last 100 with time 100 gives 0 and stops, time 101
        // dispatches. The MIN_VALUE check stops the overflowing subtraction from blocking a first
        // call.
        if (time - lastTimeDispatch <= 0 && lastTimeDispatch != Long.MIN_VALUE) {
            return
        }
        // Recorded before emit, so a call that builds no result still counts as dispatched.
        lastTimeDispatch = time
        emit(startX, startY, x, y, matrix)
    }
}
