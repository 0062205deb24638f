/*
 * Answers spatial queries against a routing graph: the nodes closest to a point on its floor, the
 * nearest edge among those nodes' edges, and the projection of a point onto an edge. setNodeGraph
 * must run first, because it stores the graph and initializes the static RoutePathFinder data that
 * findClosestNodes reads. getCandidates and filterNodes share one RoutePathFinder, which is
 * rebuilt whenever the requested size or graph id changes. filterNodes returns null until
 * getCandidates has built it.
 */
package com.quadarix.core;

import com.quadarix.core.models.MPLatLng;

import java.util.ArrayList;
import java.util.List;

final class NearestNodeFinder
{
    RoutePathFinder cachedSearch;
    int             lastCount;
    String          cacheKey;
    GraphList nodeGraph;
    NodeGroup       listener;

    /**
     * Its reference latitude is moved to each query point, and its squared distances are used only
     * for ranking.
     */
    MPFastSphericalUtils sphericalUtils = new MPFastSphericalUtils(0D);

    public NearestNodeFinder()
    {
    }

    public void setNodeGraph(GraphList graph)
    {
        nodeGraph = graph;
        RoutePathFinder.initialize(nodeGraph);
    }

    public void setListener(NodeGroup listener)
    {
        this.listener = listener;
    }

    /**
     * The search object is reused while maxSize and favorGraph match the previous call; changing
     * only the favor lists does not rebuild it.
     */
    public List getCandidates(int maxSize, int useFloor, String favorGraph, List favorNodes, List favorEdges, List favorConns)
    {
        if (cachedSearch == null || lastCount != maxSize || !cacheKey.equals(favorGraph))
        {
            cachedSearch = new RoutePathFinder(maxSize, favorGraph, favorNodes, favorEdges, favorConns);
            lastCount = maxSize;
            cacheKey = favorGraph;
        }

        return cachedSearch.traceRoute(useFloor);
    }

    public List findClosestNodes(MPPoint point, String favorGraph, int amount, List allowedFloors)
    {
        int floor   = point.getFloorIndex();

        if (nodeGraph.findGraph(favorGraph) == null)
        {
            return null;
        }

        List<MPNodeData> nodes = new ArrayList();
        List<Double>     dists = new ArrayList();

        MPLatLng coord = point.getLatLng();
        double   lat   = coord.getLat();
        double   lon   = coord.getLng();

        // Sets the reference latitude once per query so that every node is measured against this
        // point.
        sphericalUtils.updateReferenceLatitude(lat);

        MPNodeData[] nodeList = (MPNodeData[]) RoutePathFinder.getNodeDataMap().get(favorGraph);
        if (nodeList == null)
        {
            return null;
        }

        for (MPNodeData node : nodeList)
        {
            if (node == null)
            {
                continue;
            }

            MPRouteCoordinate nc = node.coordinate;

            boolean doInsert = false;

            int i = 0;

            // Only consider nodes on the floor of the point.
            if ((int) nc.getFloorIndex() != floor)
            {
                continue;
            }

            if (dists.size() < amount)
            {
                doInsert = true;
            }

            // Calculate the square distance
            double dist = sphericalUtils.sqrDistance(lat, lon, nc.latitude, nc.longitude);

            // Insert new potential connector?
            for (Double maxDist : dists)
            {
                // i ends at the first stored distance larger than the new one, or at the end of
                // the list when there is none.
                if (dist < maxDist || nodes.isEmpty())
                {
                    doInsert = true;
                    break;
                }
                i++;
            }

            // The lists stay sorted by ascending distance and hold at most amount entries. Example
            // with amount 3: for dists [1, 4, 9], a new distance 5 is inserted at index 2 and 9 is
            // dropped, giving [1, 4, 5]. A new distance 10 is not inserted, because the list is
            // full. A floor with fewer nodes than amount returns a shorter list.
            if (doInsert)
            {
                dists.add(i, dist);
                nodes.add(i, node);
                if (nodes.size() > amount)
                {
                    dists.remove(dists.size() - 1);
                    nodes.remove(nodes.size() - 1);
                }
            }
        }

        return nodes;
    }

    public List filterNodes(List nodeList)
    {
        // Returns null when getCandidates has not run yet or the input list is empty.
        if (cachedSearch == null || nodeList.isEmpty())
        {
            return null;
        }

        List roomList = cachedSearch.buildPath(nodeList);

        return roomList;
    }

    public RouteEdge findNearestEdge(MPPoint userPoint, String favorGraph, List allowedFloors)
    {
        // Only the edges of the ten closest nodes are examined. The first edge with the smallest
        // distance wins, and the result is null when the graph is unknown or none of these nodes
        // has edges.
        List<MPNodeData> nodes = findClosestNodes(userPoint, favorGraph, 10, allowedFloors);

        if (nodes == null)
        {
            return null;
        }

        RouteEdge bestEdge = null;
        double    bestDist = Double.MAX_VALUE;
        for (MPNodeData node : nodes)
        {
            for (RouteEdge edge : node.edgesList)
            {
                MPLatLng edge_p1 = edge.getFirstNode().coordinate.getLatLng();
                MPLatLng edge_p2 = edge.getSecondNode().coordinate.getLatLng();
                double dist = SegmentDistance.distanceToSegment(userPoint.getLatLng(), edge_p1, edge_p2);
                if (bestDist > dist)
                {
                    bestDist = dist;
                    bestEdge = edge;
                }
            }
        }

        return bestEdge;
    }

    public MPLatLng projectOntoEdge(MPPoint userPoint, RouteEdge edge)
    {
        MPLatLng edge_p1 = edge.getFirstNode().coordinate.getLatLng();
        MPLatLng edge_p2 = edge.getSecondNode().coordinate.getLatLng();
        // Returns the point on the edge's segment nearest to the user, which may be one of its end
        // nodes.
        return SegmentProjection.nearestPointOnSegment(userPoint.getLatLng(), edge_p1, edge_p2);
    }

    public List getFloorNodes(String floorName)
    {
        return RoutePathFinder.getConnectors(floorName);
    }
}
