/*
 * Holds one routing graph edge between two node ids, with its weight, level and two endpoint
 * nodes, and picks the endpoint closest to a point by haversine distance.
 */
package com.quadarix.core;

import com.zendabex.micommon.MIEdge;

import java.util.ArrayList;
import java.util.List;

class RouteEdge {
    float weight;
    String fromId;
    String toId;
    int level;

    MPNodeData[] nodes;
    List edges;
    int index;
    private MIEdge edge;

    /**
     * The new node array and edge list hold the same elements as the source edge's. index is reset
     * to -1, whereas the no-argument constructor leaves it at 0.
     */
    public RouteEdge(RouteEdge edge) {
        edges = new ArrayList<>();
        nodes = new MPNodeData[2];
        index = -1;
        weight = edge.weight;
        fromId = edge.fromId;
        toId = edge.toId;
        level = edge.level;
        this.edge = edge.edge;

        if (edge.edges != null)
            edges.addAll(edge.edges);
        nodes = edge.nodes.clone();
    }

    public RouteEdge() {
        edges = new ArrayList<>();
        nodes = new MPNodeData[2];
        level = 0;
    }

    public MPNodeData nearestNode(MPPoint position)
    {
        if (nodes == null)
            return null;

        double minDist = Double.MAX_VALUE;
        MPNodeData nearestNode = null;

        // If any endpoint lacks a coordinate, the whole lookup returns null. On a tie the first
        // node wins, because only a strictly smaller distance replaces the current choice.
        for (MPNodeData node : nodes) {
            if (node.coordinate == null) return null;

            double d = SphericalGeometry.haversineDistance(node.coordinate.getLatLng(), position.getLatLng());

            if (d < minDist) {
                minDist = d;
                nearestNode = node;
            }
        }

        return nearestNode;
    }

    public MPNodeData getFirstNode() {
        if (nodes != null) {
            int count = nodes.length;
            if (count >= 2) {
                return nodes[0];
            }
        }
        return null;
    }

    public MPNodeData getSecondNode() {
        if (nodes != null) {
            int count = nodes.length;
            if (count >= 2) {
                return nodes[1];
            }
        }
        return null;
    }


}
