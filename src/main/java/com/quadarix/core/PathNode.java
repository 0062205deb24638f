package com.quadarix.core;

/**
 * Search state of one graph node in RoutePathFinder: the cheapest cost found so far, the
 * predecessor and the edge arriving from it.
 */
final class PathNode {
    int heapIndex;
    double cost = Double.MAX_VALUE;
    int parentIndex = -1;
    boolean visited;
    int sequence = -1;
    /** The node's own data. */
    MPNodeData fromNode;
    /** The predecessor's data on the cheapest path. */
    MPNodeData toNode;
    RouteEdge edge;
}
