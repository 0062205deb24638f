package com.quadarix.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One node of a route graph as RoutePathFinder.initialize() builds it: its coordinate, its links
 * (toNodesIds and viaEdgesIds are filled in pairs) and the node attributes read from
 * RouteGraphData.
 */
class MPNodeData {
    int nodeId = -1;
    MPRouteCoordinate coordinate;
    /** Name of the node's boundary value; "" when the node is no boundary. */
    String boundary = "";
    /** Index of the boundary value; 0 when the node is no boundary. */
    int nodeBoundary;
    /** Restriction tags of the node, or null when unrestricted. */
    List restrictions;
    int waitTime;
    boolean allowPathOptimization = true;
    /** Node names by language, for connectors. */
    HashMap<String, String> label;
    final List<Integer> toNodesIds = new ArrayList<>();
    final List<Integer> viaEdgesIds = new ArrayList<>();
    final List<RouteEdge> edgesList = new ArrayList<>();
    String entryPointType;

    /**
     * A connector is a node on a boundary (e.g. a building entrance), where graphs are joined.
     */
    boolean isConnector() {
        return nodeBoundary != 0;
    }

    String getName(String language) {
        if (label == null) {
            return null;
        }
        return label.get(language);
    }

    /**
     * vehicle is an MPTravelMode vehicle code; a node is accessible when no restriction names it.
     */
    boolean isAccessibleFor(int vehicle) {
        return restrictions == null || !restrictions.contains(MPTravelMode.fromVehicle(vehicle));
    }

    boolean isEntryPointFor(int vehicle) {
        return isConnector() && isAccessibleFor(vehicle);
    }
}
