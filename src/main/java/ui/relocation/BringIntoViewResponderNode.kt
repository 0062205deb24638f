/*
 * Handles a child's request to be brought into view. It computes the child's bounds in this node's
 * coordinates and, unless those bounds already show fully, queues a scroll request on its
 * ScrollResponder. At the same time it passes the request up to its own parent. The queue keeps a
 * request nested inside an older one right after it, while older requests whose bounds neither
 * contain nor lie within the new ones are cancelled. The call returns only after both concurrent
 * jobs end, so it waits for the queued request to be resumed or cancelled and for the parent call
 * to return.
 */
package ui.relocation

import androidx.compose.ui.node.p_2
import geometry.Rect
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import layout.Coordinates
import modifier.Modifier
import node.LayoutAwareNode
import node.requireCoordinator
import relocation.BoundsProvider
import relocation.BringIntoViewParent
import relocation.requestBringIntoView
import scroll.RemoveRequestHandler
import scroll.ScrollResponder
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

class BringIntoViewResponderNode : Modifier.Node(), BringIntoViewParent, LayoutAwareNode {

    /**
     * Must be set before bringIntoView runs, or reading it throws.
     */
    lateinit var state: ScrollResponder
    /**
     * Set on the first global positioning and never reset here; until then localRect yields null
     * and no scroll is queued.
     */
    var positioned: Boolean = false

    override fun onGloballyPositioned(coordinates: Coordinates) {
        positioned = true
    }

    override fun shouldInvalidate(): Boolean = false

    override suspend fun bringIntoView(
        childCoordinates: p_2,
        boundsProvider: BoundsProvider,
    ) {
        // Bounds of the child in this node's coordinates; null while detached or not yet placed.
        fun localRect(): Rect? {
            if (isAttached && positioned) {
                val layoutCoordinates = requireCoordinator(this)
                // A detached child gives no bounds, so the request is dropped.
                val child = if (childCoordinates.t1().isAttached) childCoordinates else null
                if (child != null) {
                    val rect = boundsProvider.invoke()
                    if (rect != null) {
                        // The provided rect is shifted by the top-left of the rect obtained from
                        // the coordinator for the child, putting it in this node's space.
                        return rect.translate(layoutCoordinates.O(child, false).topLeft)
                    }
                }
            }
            return null
        }

        // Built before the scope so the parent job can run independently of the local queueing.
        val parentRect = ParentRectProvider(this, childCoordinates, boundsProvider)
        coroutineScope {
            launch {
                val responder = state
                val currentBounds: () -> Rect? = ::localRect
                val currentRect = currentBounds()
                // Already fully visible or unknown bounds finish this job at once with no queued
                // request.
                if (currentRect != null && !responder.isFullyVisible(currentRect)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = ScrollResponder.Request(currentBounds, continuation)
                        val queue = responder.requestQueue
                        val requests = queue.requests
                        val requestBounds = currentBounds()
                        // Bounds re-read inside the suspension; if they have gone, the job resumes
                        // immediately instead of waiting.
                        if (requestBounds == null) {
                            continuation.resume(Unit)
                        } else {
                            // Cancelling the caller removes its request from the queue through
                            // this handler.
                            continuation.invokeOnCancellation(RemoveRequestHandler(queue, request))
                            // Walk the queued requests from the newest; a request whose bounds
                            // contain the new ones gets it placed right after it.
                            var inserted = false
                            for (index in (0 until requests.size).reversed()) {
                                val existingBounds = requests.content[index]!!.currentBounds.invoke() ?: continue
                                val intersection = requestBounds.intersect(existingBounds)
                                if (intersection == requestBounds) {
                                    requests.add(index + 1, request)
                                    inserted = true
                                    break
                                }
                                // When the existing bounds are not inside the new ones either, for
                                // example existing (0,0,100,100) and new (200,200,300,300) with an
                                // empty intersection, that request and every newer one above it
                                // are cancelled, and the walk goes on.
                                if (intersection != existingBounds) {
                                    val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                    for (i in requests.size - 1 downTo index) {
                                        requests.content[i]!!.continuation.cancel(cause)
                                    }
                                }
                            }
                            // No containing request was found, so the new one goes to the front of
                            // the queue.
                            if (!inserted) {
                                requests.add(0, request)
                            }
                            // A scroll already running picks the new request up, so one is started
                            // only when idle.
                            if (!responder.isAnimationRunning) {
                                responder.startScroll(0L)
                            }
                        }
                    }
                }
            }
            // Runs in parallel with the local job, so ancestors can scroll at the same time.
            launch {
                requestBringIntoView(this@BringIntoViewResponderNode, parentRect)
            }
        }
    }
}
