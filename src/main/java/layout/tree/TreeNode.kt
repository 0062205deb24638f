/*
 * Marker interface making every TreeNode a LayoutNode; it adds no members.
 */
package layout.tree

interface TreeNode : LayoutNode
