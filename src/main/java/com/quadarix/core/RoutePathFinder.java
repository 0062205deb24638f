/*
 * Computes lowest-cost routes over indoor route graphs. initialize builds, per graph id, node data
 * with adjacency lists, edge objects and connector lists. These live in static maps shared by
 * every instance, so initialize must run before any finder is built. Each constructor runs a
 * Dijkstra-style search from a start node over one graph. Edges are weighted by distance over
 * highway speed, plus wait times and type penalties, and the per-node results go into pathNodes.
 * traceRoute then walks predecessor links from a destination back to the start, and buildPath
 * turns a node list into the edges that reached each node.
 */
package com.quadarix.core;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.PriorityQueue;

final class RoutePathFinder {

    /**
     * Search results indexed by node id: cost, predecessor and the edge that reached each node.
     * This stays null when the constructor returns early.
     */
    private PathNode[] pathNodes;
    private int startNodeId;
    private long stamp;
    /**
     * Static maps keyed by graph id. initialize fills them and replaces them on each call, so
     * every finder reads the data of the latest initialize.
     */
    private static HashMap edgesByKey;
    private static HashMap nodeDataByKey;
    private static HashMap connectorsByKey;
    private static GraphList graphs;
    private static boolean initialized = false;
    /**
     * Ids at or above a graph's dense array length are looked up in these per-graph sparse maps
     * instead of the graph data.
     */
    private final static HashMap sparseEdgesByKey = new HashMap();
    private final static HashMap sparseNodesByKey = new HashMap();

    /**
     * The whole search runs here. The parameters are bound to local names in a different order:
     * allowedTypes becomes modes, restrictedFloorIds becomes floorTypes and travelModes becomes
     * types.
     */
    public RoutePathFinder(int startNodeIndex, String floorId, List<String> allowedTypes, List<String> restrictedFloorIds, List<String> travelModes) {

        // Reset first, so an early return leaves pathNodes null and traceRoute returns null.
        pathNodes = null;
        startNodeId = -1;
        final int startIndex = startNodeIndex;
        final String graphId = floorId;
        final List<String> modes = allowedTypes;
        final List<String> floorTypes = restrictedFloorIds;
        final List<String> types = travelModes;
        final GraphList list = graphs;
        // Nothing is searched until initialize has run and stored this graph id.
        if (!initialized || !nodeDataByKey.containsKey(graphId) || list == null) {
            return;
        }

        RouteEdge[] edges = (RouteEdge[]) edgesByKey.get(graphId);
        MPNodeData[] nodes = (MPNodeData[]) nodeDataByKey.get(graphId);
        SparseArray<RouteEdge> sparseEdges = (SparseArray<RouteEdge>) sparseEdgesByKey.get(graphId);
        SparseArray<MPNodeData> sparseNodes = (SparseArray<MPNodeData>) sparseNodesByKey.get(graphId);

        int dataCount = nodes.length;
        int edgeCount = edges.length;
        // Node slots cover the dense nodes plus any sparse ones; a null sparse map adds none.
        int totalCount = nodes.length + (sparseNodes == null ? 0 : sparseNodes.size());
        final PathNode[] pathNodes = new PathNode[totalCount];
        final RouteGraphData floorGraph = list.findGraph(graphId);
        final PriorityQueue<PathNode> queue = new PriorityQueue<>(128, new LocationComparator());
        stamp = 0L;

        this.pathNodes = pathNodes;
        startNodeId = startIndex;

        // Each slot's heapIndex is its own node id, which is how a polled PathNode maps back to
        // its array position.
        for (int i = 0; i < totalCount; i++) {
            PathNode node = new PathNode();
            pathNodes[i] = node;
            node.heapIndex = i;
            node.fromNode = getNodeData(nodes, sparseNodes, dataCount, i);
        }

        boolean acceptFlights = false;

        // Any of steps, ladder or escalator in modes turns on acceptFlights, which decides which
        // edge types get the penalty further down.
        if (modes.contains("steps") || modes.contains("ladder") || modes.contains("escalator")) {
            acceptFlights = true;
        }

        // The start node costs nothing and is its own parent, and at first it is the only queued
        // node.
        PathNode startNode = pathNodes[startIndex];
        startNode.cost = 0.0D;
        startNode.parentIndex = startIndex;
        queue.add(startNode);

        // Each pass settles one node, so at most totalCount nodes are settled. An empty queue ends
        // the search early.
        for (int i = 0; i < totalCount; i++) {

            if (queue.size() == 0) {
                break;
            }

            PathNode currentNode = queue.poll();
            int currentIndex = currentNode != null ? currentNode.heapIndex : -1;
            if (currentIndex < 0) {
                return;
            }

            currentNode = pathNodes[currentIndex];
            // If the cheapest queued node still costs Double.MAX_VALUE, nothing left is reachable,
            // so the search stops.
            if (currentNode.cost == Double.MAX_VALUE) {
                return;
            }

            // A visited node is settled, and the check further down stops it from being relaxed
            // again.
            currentNode.visited = true;

            MPNodeData currentNodeData = getNodeData(nodes, sparseNodes, dataCount, currentIndex);

            // Ids that no edge referenced have no node data and are skipped.
            if (currentNodeData == null) {
                continue;
            }

            // toNodesIds and viaEdgesIds are parallel lists built by initialize: the j-th
            // neighbour is reached over the j-th edge.
            int connectionCount = currentNodeData.toNodesIds.size();

            for (int j = 0; j < connectionCount; j++) {

                int connectedId = ((Integer) currentNodeData.toNodesIds.get(j)).intValue();
                int edgeId = ((Integer) currentNodeData.viaEdgesIds.get(j)).intValue();

                PathNode connectedNode = pathNodes[connectedId];

                // When matchesRestrictions returns true for the neighbour, it is flagged visited,
                // which keeps it out of the relaxation step below.
                if (matchesRestrictions(connectedNode.heapIndex, types, floorGraph, dataCount)) {
                    connectedNode.visited = true;
                }

                // Edges for which isEdgeBlocked returns true are not followed.
                if (isEdgeBlocked(edgeId, types, floorGraph, edgeCount)) {
                    continue;
                }

                double edgeDistance = getEdgeDistance(edgeId, floorGraph, edgeCount, sparseEdges);
                String edgeType = getEdgeType(edgeId, floorGraph, edgeCount, sparseEdges);
                // The base cost is travel time, the distance divided by the speed MPHighway gives
                // for the edge type. For example, 30 at speed 1.5 costs 20.
                double edgeCost = edgeDistance / (1.0 * MPHighway.toSpeed(getEdgeType(edgeId, floorGraph, edgeCount, sparseEdges)));
                // The wait time adds the edge's own wait to the neighbour node's wait.
                int edgeWaitTime = getViaEdgeCost(edgeId, floorGraph, edgeCount, sparseEdges) + getWaitTime(connectedId, floorGraph, dataCount, sparseNodes);
                String floorType = getNodeType(connectedId, floorGraph, dataCount);

                boolean isBlocked = false;
                // An edge whose type equals any entry of floorTypes is dropped.
                for (String blockedType : floorTypes) {
                    if (edgeType.equals(blockedType)) {
                        isBlocked = true;
                        break;
                    }
                }

                if (isBlocked) {
                    continue;
                }

                // Fixed penalties depend on the neighbour node's floor name: 2 for gate and 20 for
                // gateElevator. Sparse nodes have an empty name and get none.
                if (floorType.equals("gate")) {
                    edgeCost += 2.0D;
                } else if (floorType.equals("gateElevator")) {
                    edgeCost += 20.0D;
                }

                // With acceptFlights set, steps, ladder and escalator edges add 300. Without it,
                // wheelchair lift and ramp edges add 300.
                if (acceptFlights && (edgeType.equals("steps") || edgeType.equals("ladder") || edgeType.equals("escalator"))) {
                    edgeCost += 300.0D;
                }

                if (!acceptFlights && (edgeType.equals("wheelchairlift") || edgeType.equals("wheelchairramp"))) {
                    edgeCost += 300.0D;
                }

                // Only a positive wait is added, so a negative stored wait never lowers the cost.
                if (edgeWaitTime > 0) {
                    edgeCost += edgeWaitTime;
                }

                // Relaxation step: a current cost of 5, an edge cost of 3 and a neighbour cost of
                // 10 give 8. The node is removed and re-added because PriorityQueue does not
                // reorder an element whose cost changes in place.
                if (!connectedNode.visited && connectedNode.cost > currentNode.cost + edgeCost) {
                    queue.remove(connectedNode);
                    connectedNode.cost = currentNode.cost + edgeCost;
                    connectedNode.parentIndex = currentIndex;
                    // toNode keeps the predecessor's node data and edge keeps the edge used;
                    // traceRoute and buildPath read both later.
                    connectedNode.toNode = getNodeData(nodes, sparseNodes, dataCount, currentIndex);
                    connectedNode.sequence = edgeId;
                    connectedNode.edge = getEdge(edges, sparseEdges, edgeCount, edgeId);
                    if (!queue.contains(connectedNode)) {
                        queue.add(connectedNode);
                    }
                }
            }
        }

    }

    /**
     * Orders nodes by cost, ascending, as Double.compare defines it.
     */
    private static int compareByCost(PathNode a, PathNode b) {
        return Double.compare(a.cost, b.cost);
    }

    public static int compareNodes(PathNode a, PathNode b) {
        return compareByCost(a, b);
    }

    /**
     * These helpers share one rule: an id below the dense count reads the graph data, and an id at
     * or above it reads that graph's sparse map.
     */
    private int getViaEdgeCost(int i, RouteGraphData index, int edgeCount, SparseArray<RouteEdge> sparseEdges) {
        if (i >= edgeCount) {
            return ((RouteEdge) sparseEdges.get(i)).level;
        } else {
            return index.getEdgeWaittime(i);
        }
    }

    private int getWaitTime(int i, RouteGraphData index, int nodCount, SparseArray<MPNodeData> sparseNodes) {
        if (i >= nodCount) {
            return ((MPNodeData) sparseNodes.get(i)).waitTime;
        } else {
            return index.getNodeWaittime(i);
        }
    }

    /**
     * Builds, for each graph, dense node and edge arrays and a connector list, and stores them
     * under the graph id. A null graph array leaves all maps empty but still sets initialized.
     */
    public static void initialize(GraphList list) {
        graphs = list;
        RouteGraphData[] allGraphs = list.getGraphs();
        int graphCount;
        if (allGraphs != null) {
            graphCount = allGraphs.length;
        } else {
            graphCount = 0;
        }

        nodeDataByKey = new HashMap(graphCount);
        edgesByKey = new HashMap(graphCount);
        connectorsByKey = new HashMap();

        if (allGraphs == null) {
            initialized = true;
            return;
        }

        for (RouteGraphData graph : Collections.synchronizedList(Arrays.asList(allGraphs))) {
            MPNodeData[] nodes = new MPNodeData[graph.getNodeData().length];
            RouteEdge[] edges = new RouteEdge[graph.getEdgeData().length];
            List connectors = new ArrayList();

            // Each edge lists its nodes as a chain, and consecutive pairs are linked in both
            // directions over that edge. For example, edge 4 with nodes 2, 7 and 9 links 2 with 7
            // and 7 with 9, each via 4.
            for (int e = 0; e < edges.length; e++) {
                int[] edgeNodes = graph.getEdgeNodes(e);
                RouteEdge edge = new RouteEdge();
                edges[e] = edge;
                edge.nodes = new MPNodeData[edgeNodes.length];
                edge.index = e;
                edge.fromId = graph.getContext(e);
                edge.edges = graph.getEdgeAccessList(e);
                edge.weight = graph.getDistance(e);
                edge.toId = graph.getHighway(e);
                edge.level = graph.getEdgeWaittime(e);

                for (int ii = 0; ii < edgeNodes.length - 1; ii++) {
                    int fromId = edgeNodes[ii];
                    int toId = edgeNodes[ii + 1];
                    // Only a fromId inside the node array is linked. A node data object is created
                    // the first time its id is seen and reused after that, with its fields
                    // rewritten from the graph each time.
                    if (fromId <= nodes.length - 1) {
                        MPNodeData nodeData = nodes[fromId];
                        if (nodeData == null) {
                            nodeData = new MPNodeData();
                            nodes[fromId] = nodeData;
                        }

                        nodeData.nodeId = fromId;
                        nodeData.boundary = graph.getBoundary(fromId);
                        nodeData.nodeBoundary = graph.getNodeBoundary(fromId);
                        nodeData.restrictions = graph.getNodeAccessList(fromId);
                        nodeData.waitTime = graph.getNodeWaittime(fromId);
                        nodeData.coordinate = graph.getNodeCoordinate(fromId);
                        nodeData.allowPathOptimization = graph.isNodeMutable(fromId);
                        nodeData.toNodesIds.add(toId);
                        nodeData.viaEdgesIds.add(e);
                        // Connector nodes get their label and are collected once each per graph.
                        if (nodeData.isConnector()) {
                            nodeData.label = graph.getNodeLabel(fromId);
                            if (!connectors.contains(nodeData)) {
                                connectors.add(nodeData);
                            }
                        }

                        edge.nodes[ii] = nodeData;
                        MPNodeData toData = nodes[toId];
                        if (toData == null) {
                            toData = new MPNodeData();
                            nodes[toId] = toData;
                        }

                        toData.nodeId = toId;
                        toData.boundary = graph.getBoundary(toId);
                        toData.nodeBoundary = graph.getNodeBoundary(toId);
                        toData.restrictions = graph.getNodeAccessList(toId);
                        toData.waitTime = graph.getNodeWaittime(toId);
                        toData.coordinate = graph.getNodeCoordinate(toId);
                        toData.allowPathOptimization = graph.isNodeMutable(toId);
                        toData.toNodesIds.add(fromId);
                        toData.viaEdgesIds.add(e);
                        if (toData.isConnector()) {
                            toData.label = graph.getNodeLabel(toId);
                            if (!connectors.contains(toData)) {
                                connectors.add(toData);
                            }
                        }

                        edge.nodes[ii + 1] = toData;
                        nodeData.edgesList.add(edge);
                        toData.edgesList.add(edge);
                    }
                }
            }

            connectorsByKey.put(graph.getGraphId(), connectors);
            nodeDataByKey.put(graph.getGraphId(), nodes);
            edgesByKey.put(graph.getGraphId(), edges);
        }

        initialized = true;
    }

    private String getEdgeType(int i, RouteGraphData index, int edgeCount, SparseArray<RouteEdge> sparseEdges) {
        if (i >= edgeCount) {
            return ((RouteEdge) sparseEdges.get(i)).toId;
        } else {
            return index.getHighway(i);
        }
    }

    private boolean matchesRestrictions(int i, List<String> strings, RouteGraphData list, int nodeCount) {
        if (i >= nodeCount) {
            return false;
        } else {
            return list.isNodeAccessible(i, strings);
        }
    }

    /**
     * Returns the live map rather than a copy. initialize replaces it, so holders of an old
     * reference keep the old data.
     */
    public static HashMap getNodeDataMap() {
        return nodeDataByKey;
    }

    /**
     * Returns null for a graph id that initialize did not store.
     */
    public static List getConnectors(String floorId) {
        return (List) connectorsByKey.get(floorId);
    }

    private MPNodeData getNodeData(MPNodeData[] nodes, SparseArray<MPNodeData> sparseNodes, int nodeCount, int index) {
        if (index >= nodeCount) {
            return (MPNodeData) sparseNodes.get(index);
        } else {
            return nodes[index];
        }
    }

    private RouteEdge getEdge(RouteEdge[] edges, SparseArray<RouteEdge> sparseEdges, int edgeCount, int edgeId) {
        if (edgeId >= edgeCount) {
            return (RouteEdge) sparseEdges.get(edgeId);
        } else {
            return edges[edgeId];
        }
    }

    /**
     * Sparse ids have no floor name and get an empty string, so they never match the gate types.
     */
    private String getNodeType(int i, RouteGraphData graph, int nodeCount) {
        if (i >= nodeCount) {
            return "";
        } else {
            return graph.getFloorName(i);
        }
    }

    private double getEdgeDistance(int edgeId, RouteGraphData graph, int edgeCount, SparseArray<RouteEdge> edges) {
        return edgeId >= edgeCount ? edges.get(edgeId).weight : graph.getDistance(edgeId);
    }

    private boolean isEdgeBlocked(int edgeId, List<String> restrictions, RouteGraphData obj, int edgeCount) {
        if (edgeId >= edgeCount) {
            return false;
        } else {
            return obj.isEdgeAccessible(edgeId, restrictions);
        }
    }

    /**
     * Maps each node after the first to the edge that reached it in this search, keeping the
     * order. Points a, b and c give the edges into b and c. pathNodes must be set, and an empty
     * list gives an empty result.
     */
    public List buildPath(List<MPNodeData> points) {
        List edges;
        if (points.size() != 0) {
            edges = new ArrayList(points.size() - 1);
            PathNode[] nodes = pathNodes;

            for (int i = points.size() - 1; i != 0; i--) {
                edges.add(0, nodes[((MPNodeData) points.get(i)).nodeId].edge);
            }
            return edges;
        } else {
            return new ArrayList(0);
        }
    }

    /**
     * The argument indexes pathNodes as the destination node id. The walk follows toNode links
     * back to startNodeId and prepends each node. For example, start 0 and path 0, 3, 5 add 5,
     * then 3, then the start, giving 0, 3, 5.
     */
    public List traceRoute(int localEdgeId) {
        int edgeId = localEdgeId;
        ArrayList buffer = new ArrayList();
        PathNode[] nodes = pathNodes;
        if (nodes == null) {
            return null;
        } else {
            PathNode currentNode = nodes[edgeId];
            MPNodeData fromNode = currentNode.fromNode;
            buffer.add(0, fromNode);

            while (fromNode != null) {
                edgeId = fromNode.nodeId;
                if (edgeId == startNodeId || edgeId < 0) {
                    break;
                }

                currentNode = nodes[edgeId];
                int size = buffer.size();
                // Entries are prepended, so the last one stays the destination, and this check
                // stops it from being added again on the first pass.
                if (size != 0 && (((MPNodeData) buffer.get(size - 1)).nodeId == fromNode.nodeId || fromNode.nodeId < 0)) {
                    fromNode = currentNode.toNode;
                } else {
                    buffer.add(0, fromNode);
                    fromNode = currentNode.toNode;
                }
            }

            // Reaching startNodeId leaves fromNode set and prepends the start node. A null toNode
            // means the destination was not reached from the start, so null is returned.
            if (fromNode != null) {
                buffer.add(0, nodes[startNodeId].fromNode);
                return buffer;
            } else {
                return null;
            }
        }
    }
}
