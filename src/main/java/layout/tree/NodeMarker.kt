/*
 * Empty marker type used as the result type of child and item lookups.
 */
package layout.tree

interface NodeMarker
