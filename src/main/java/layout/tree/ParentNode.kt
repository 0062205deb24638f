/*
 * Marker interface for parent nodes, a Node subtype with no added members.
 */
package layout.tree

interface ParentNode : Node
