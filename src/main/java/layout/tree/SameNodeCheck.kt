/*
 * Single-method contract deciding whether two tree nodes count as the same node.
 */
package layout.tree

interface SameNodeCheck {
    fun sameNode(a: TreeNode, b: TreeNode): Boolean
}
