/*
 * Modifier node that holds its requester and, while attached, registers itself with it when that
 * requester is a BringIntoViewRequesterImpl.
 */
package ui.relocation

import modifier.Modifier

class BringIntoViewRequesterNode : Modifier.Node() {

    var requester: BringIntoViewAction? = null

    override fun shouldInvalidate(): Boolean = false

    override fun onAttach() {
        // Removing before adding keeps the node listed at most once if onAttach runs again without
        // an onDetach.
        requester?.let { if (it is BringIntoViewRequesterImpl) it.nodes.remove(this) }
        requester.let { if (it is BringIntoViewRequesterImpl) it.nodes.add(this) }
        requester = requester
    }

    override fun onDetach() {
        requester.let { if (it is BringIntoViewRequesterImpl) it.nodes.remove(this) }
    }
}
