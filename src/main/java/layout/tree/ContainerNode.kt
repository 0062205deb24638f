/*
 * Marker interface placing container nodes under TreeNode; it declares no members of its own.
 */
package layout.tree

interface ContainerNode : TreeNode
