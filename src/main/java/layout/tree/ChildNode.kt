/*
 * Marker interface tying child nodes into the container node hierarchy; it adds no members.
 */
package layout.tree

interface ChildNode : ContainerNode
