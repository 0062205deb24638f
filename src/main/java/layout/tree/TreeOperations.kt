/*
 * Gathers the tree queries and mutations behind one interface, so an implementation also answers
 * sameNode from SameNodeCheck. Most methods take a node and return a flag, a child, a count or a
 * linked value. Several come in pairs that split the same data into a count and an indexed lookup.
 * The interface holds no state of its own, so the validity of indices and the effect of mutations
 * rest entirely with the implementation.
 */
package layout.tree

import layout.info.NodeDetail
import layout.info.NodeInfo
import layout.link.LeafLink
import layout.model.NodeGroup
import layout.model.NodeHandle
import layout.model.NodeShape
import layout.model.NodeStamp
import layout.model.NodeWrapper
import layout.model.SourceNode
import layout.source.NodeSource

interface TreeOperations : SameNodeCheck {
    fun attachChild(parent: TreeNode, child: Node)
    /**
     * Non-null lookup by index; getChildEntry is the nullable variant and also accepts any
     * LayoutNode, so callers of that one must handle null.
     */
    fun getChildAt(node: TreeNode, index: Int): NodeMarker
    fun getChildList(node: TreeNode): Collection<LayoutNode>
    fun isRegistered(node: ChildNode): Boolean
    fun isPendingRemoval(node: ChildNode): Boolean
    fun moveBefore(child: NodeSlot, before: Node): Boolean
    fun getChildEntry(node: LayoutNode, index: Int): NodeMarker?
    fun getPlacement(node: ChildNode): NodeTag
    fun getParentLink(node: TreeNode): NodeShape
    fun getRegion(node: ChildNode): NodeGroup
    fun getMatrix(node: ChildNode): NodeDetail
    /**
     * Pairs with getItemAt for indexed reads of an ImageState, of which ItemList is one kind.
     */
    fun countItems(node: ImageState): Int
    fun getItemAt(node: ImageState, index: Int): NodeMarker
    fun getInsetsForNode(node: NodeWrapper): NodeHandle
    fun getFirstChild(node: TreeNode): NodeHandle
    fun supports(feature: NodeMarker): Boolean
    fun getLastChild(node: TreeNode): NodeHandle
    fun isFocusable(node: TreeNode): Boolean
    fun isVisible(node: Node): Boolean
    fun isOpaque(node: TreeNode): Boolean
    fun isLaidOut(node: LayoutNode): Boolean
    fun resolveSize(node: LayoutNode): NodeStamp
    fun getParentNode(node: LayoutNode): LayoutNode
    fun isClipped(node: LayoutNode): Boolean
    fun isInline(node: LayoutNode): Boolean
    fun isDetached(node: Node): Boolean
    fun isInteractive(node: TreeNode): Boolean
    /**
     * Pairs with getChildCount, declared at the end, for indexed child access that yields a
     * NodeSlot.
     */
    fun getChildNode(node: Node, index: Int): NodeSlot
    fun isScrollable(node: TreeNode): Boolean
    fun isDirty(node: TreeNode): Boolean
    /**
     * The list is untyped, so the element type is not checked at compile time.
     */
    fun mergeBounds(masks: ArrayList<*>): NodeGroup
    fun isAnimating(node: TreeNode): Boolean
    /**
     * Turns a handle back into a child node; toChildNode does the same starting from a TreeNode.
     */
    fun toNode(value: NodeHandle): ChildNode
    fun isEnabled(node: Node): Boolean
    fun createLayoutSpec(owner: NodeSource): SourceNode
    fun getOwnerNode(value: NodeWrapper): NodeHandle
    fun collectAncestors(node: Node): Collection<LayoutNode>
    fun isSelected(node: Node): Boolean
    fun isExpanded(node: Node): Boolean
    fun canRemove(node: Node): Boolean
    fun isSameSubtree(parent: Node, child: Node): Boolean
    fun getChildCount(node: Node): Int

    fun getDepth(node: LayoutNode): Int
    fun getBounds(node: LayoutNode): NodeWrapper
    fun getState(node: LayoutNode): NodeShape
    fun isMeasured(node: LayoutNode): Boolean
    fun hasChildren(node: LayoutNode): Boolean
    fun getMeasurement(node: LayoutNode): NodeHandle

    fun getMarkerGroup(marker: NodeMarker): NodeGroup
    /**
     * Gives the SlotKind for a marker; getSlotKind gives it for a NodeSlot.
     */
    fun getMarkerKind(marker: NodeMarker): SlotKind
    fun getGroup(node: LayoutNode): NodeGroup
    fun getInfo(node: TreeNode): NodeInfo
    fun getLeafLink(node: LeafNode): LeafLink
    fun getImageState(node: TreeNode): ImageState
    fun getHandle(node: LayoutNode): NodeHandle
    fun isPinned(node: Node): Boolean
    fun getSlotKind(slot: NodeSlot): SlotKind
    fun isFloating(node: LayoutNode): Boolean
    fun getRootHandle(node: LayoutNode): NodeHandle
    fun isCollapsed(node: TreeNode): Boolean
    fun isHidden(node: TreeNode): Boolean
    fun toChildNode(node: TreeNode): ChildNode
}
