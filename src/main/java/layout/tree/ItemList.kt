/*
 * Array-backed list of node markers that can be passed wherever an ImageState is expected,
 * presized to the given capacity.
 */
package layout.tree

class ItemList(capacity: Int) : java.util.ArrayList<NodeMarker>(capacity), ImageState
