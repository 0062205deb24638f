/*
 * Requester that fans each bringIntoView call out to every node in its list, one after another.
 */
package ui.relocation

import collection.MutableVector
import geometry.Rect
import relocation.requestBringIntoView

class BringIntoViewRequesterImpl : BringIntoViewAction {
    val nodes: MutableVector<BringIntoViewRequesterNode> = MutableVector(arrayOfNulls<BringIntoViewRequesterNode>(16))

    override suspend fun bringIntoView(rect: Rect?) {
        val content = nodes.content
        val size = nodes.size
        // Only the first size slots of content are live; each node gets its own RectProvider
        // wrapping the same rect.
        for (i in 0 until size) {
            val node = content[i] as BringIntoViewRequesterNode
            requestBringIntoView(node, RectProvider(rect))
        }
    }
}
