/*
 * Modifier element that creates a BringIntoViewRequesterNode and, on update, moves that node from
 * its old requester's list to the new action's list, so a BringIntoViewRequesterImpl tracks the
 * nodes that use it.
 */
package ui.relocation

import modifier.Modifier
import node.NodeElement

internal class BringIntoViewRequesterElement(val action: BringIntoViewAction) : NodeElement() {
    override fun create(): Modifier.Node {
        val requesterNode = BringIntoViewRequesterNode()
        requesterNode.requester = action
        return requesterNode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality and hashCode both rest on action alone, so elements with equal actions count as
        // the same.
        return other is BringIntoViewRequesterElement && action == other.action
    }
    override fun hashCode(): Int = action.hashCode()

    override fun update(node: Modifier.Node) {
        val requesterNode = node as BringIntoViewRequesterNode
        val current = requesterNode.requester
        // Removal comes first so the node is not left in the old requester's list; only a
        // BringIntoViewRequesterImpl keeps such a list.
        if (current is BringIntoViewRequesterImpl) current.nodes.remove(requesterNode)
        val next = action
        if (next is BringIntoViewRequesterImpl) next.nodes.add(requesterNode)
        requesterNode.requester = next
    }
}
