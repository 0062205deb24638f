/*
 * Marker interface for leaf nodes, a Node subtype with no added members.
 */
package layout.tree

interface LeafNode : Node
