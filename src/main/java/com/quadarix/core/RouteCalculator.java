/*
 * Turns two points into an MPRoute, either as a straight line or along the route graph, and also
 * lists a floor's entry nodes. calculateRoute posts the work to MPThreadManager. computeRoute
 * picks a direct route when no floor id is given; otherwise buildRoute snaps each point to its
 * nearest graph edge, asks NearestNodeFinder for the node path and splices the projected start and
 * end points onto it. createSteps then splits that path into steps at turns and at changes of
 * highway or abutters, and buildLegs groups the steps into legs. Results reach the single
 * OnRouteResultListener set through setRouteListener, and floor data and the node group are handed
 * to the finder only once each.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;
import com.quadarix.core.models.MPLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Calculates routes on the route graph.
 */
@SuppressWarnings("WeakerAccess")
final class RouteCalculator {

    private String travelMode = "WALKING";
    /**
     * Read once, when the calculator is constructed; getUserRoleKeys turns it into the role keys
     * passed to graph searches.
     */
    private final List<MPUserRole> userRoles = QuadaRix.getAppliedUserRoles();
    private GraphList floorData;
    private NodeGroup nodeGroup;
    private final List<String> avoidNodes = new ArrayList<>();
    private final List<String> avoidEdges = new ArrayList<>();
    private final List<String> avoidWayTypes = new ArrayList<>();
    private final List<String> excludeWayTypes = new ArrayList<>();
    /**
     * Does all the graph work here: nearest edge, candidate node path, edges for a path,
     * projection onto an edge and per-floor node lists.
     */
    private final NearestNodeFinder graph = new NearestNodeFinder();
    private OnRouteResultListener routeListener;

    public RouteCalculator() {
    }

    /**
     * Takes effect only while the field is still null, so the first graph given sticks and later
     * calls are ignored; passing null leaves it open for a later call.
     */
    public void setFloorData(GraphList floorData) {
        if (this.floorData == null) {
            this.floorData = floorData;
            graph.setNodeGraph(floorData);
        }
    }

    /**
     * Same set-once rule as setFloorData; the group reaches the finder through setListener.
     */
    public void setNodeGroup(NodeGroup nodeGroup) {
        if (this.nodeGroup == null) {
            this.nodeGroup = nodeGroup;
            graph.setListener(nodeGroup);
        }
    }

    /**
     * Only the direct route uses this mode; graph routes label every step WALKING.
     */
    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public void setRouteListener(OnRouteResultListener listener) {
        this.routeListener = listener;
    }

    private boolean isReady() {
        return true;
    }


    /**
     * Calculate route.
     *
     * @param origin      the origin
     * @param destination the destination
     * @param pointFloor  the floor id, or null for a direct route
     */
    public void calculateRoute(final MPPoint origin, final MPPoint destination, final String pointFloor) {
        if (isReady()) {
            // The route is computed on MPThreadManager, so this returns before any result exists
            // and the listener is called later.
            MPThreadManager.post(() -> this.computeRoute(pointFloor, origin, destination));
        }
    }

    private void computeRoute(final String pointFloor, final MPPoint origin, final MPPoint destination) {
        // A null floor id means a straight two-point route that skips the graph entirely; it is
        // delivered with a null error.
        if (pointFloor == null) {
            List<MPPoint> waypoints = new ArrayList<>(2);
            waypoints.add(origin);
            waypoints.add(destination);

            if (routeListener != null) {
                routeListener.onRouteResult(createDirectRoute(waypoints, travelMode), null);
            }
        } else {
            // Role keys are null when no user roles are applied.
            buildRoute(origin, destination, pointFloor, getUserRoleKeys(),
                    this::deliverRoute);
        }
    }


    /**
     * buildRoute reports every failure as a null route with a null error, and this turns that case
     * into an MIError with code 3005 for the listener.
     */
    private void deliverRoute(MPRoute route, MIError error) {

        if (routeListener != null && error == null) {
            routeListener.onRouteResult(route, route != null ? null : new MIError(3005));
        }
    }

    /**
     * Builds a route between two points using the route graph.
     *
     * @param origin   start point
     * @param dest     end point
     * @param floorId  id of the floor
     * @param roleKeys role ids (optional)
     * @param listener called when response data is ready
     */
    private void buildRoute(MPPoint origin, MPPoint dest, String floorId,
                            List<String> roleKeys, OnResultAndDataReadyListener<MPRoute> listener) {

        // Both ends are snapped to their nearest edge on the given floor, filtered by role keys;
        // if either end finds none, the route fails.
        RouteEdge edgeA = graph.findNearestEdge(origin, floorId, roleKeys);
        RouteEdge edgeB = graph.findNearestEdge(dest, floorId, roleKeys);

        if (edgeA == null || edgeB == null) {
            listener.onResult(null, null);
            return;
        }

        // The end of each edge nearest to its point becomes the start or goal of the node search.
        MPNodeData nodeA = edgeA.nearestNode(origin);
        MPNodeData nodeB = edgeB.nearestNode(dest);

        List<MPNodeData> nodes;
        List<RouteEdge> edges;
        MPRouteCoordinate coordA, coordB;
        float cutWeightA, cutWeightB;

        // Node path between the two snapped nodes, honouring avoided and excluded way types; null
        // means no path was found.
        nodes = graph.getCandidates(
                nodeA.nodeId, nodeB.nodeId, floorId,
                avoidWayTypes, excludeWayTypes, roleKeys);

        if (nodes == null) {
            listener.onResult(null, null);
            return;
        }

        // Edges along the node path, in path order; createSteps later indexes them alongside the
        // nodes.
        edges = graph.filterNodes(nodes);

        // add cut edge (if any)
        MPLatLng cutPointA = graph.projectOntoEdge(origin, edgeA);
        // The origin's projection onto edgeA becomes the route's first coordinate, taking nodeA's
        // floor index and name.
        coordA = new MPRouteCoordinate();
        coordA.setLat(cutPointA.getLat());
        coordA.setLng(cutPointA.getLng());
        coordA.setFloorIndex(nodeA.coordinate.getFloorIndex());
        coordA.setFloorName(nodeA.coordinate.getFloorName());

        // Distance from the origin's projection to nodeA: the weight of a prepended partial edge, or
        // what a first edge that runs on through the projection loses.
        cutWeightA = (float) SphericalGeometry.haversineDistance(cutPointA, nodeA.coordinate.getLatLng());

        if (edges.get(0) == null) {
            listener.onResult(null, null);
            return;
        }

        // When the path does not start along edgeA, a copy of edgeA weighted only by the cut
        // length and a synthetic node with id -1 at the projection are prepended; for example, a
        // projection 3 m from nodeA gives a 3 m leading edge.
        if (edgeA.index != edges.get(0).index) {
            RouteEdge cutEdgeA = new RouteEdge(edgeA);
            cutEdgeA.weight = cutWeightA;
            edges.add(0, cutEdgeA);

            MPNodeData extraNodeA = new MPNodeData();
            extraNodeA.coordinate = coordA;
            extraNodeA.nodeId = -1;
            nodes.add(0, extraNodeA);
        } else {
            // A copy: the path's edges are the graph's own, which later routes read again.
            RouteEdge firstEdge = new RouteEdge(edges.get(0));
            // Otherwise the path already leaves along edgeA, so the first edge is shortened by the
            // cut and its first node is replaced by the projection; for example, a 10 m edge with
            // a 3 m cut becomes 7 m.
            firstEdge.index = edgeA.index;
            firstEdge.weight -= cutWeightA;
            edges.set(0, firstEdge);

            MPNodeData nodeData = new MPNodeData();
            nodeData.coordinate = coordA;
            nodeData.nodeId = -1;
            nodes.set(0, nodeData);
        }

        // add cut edge (if any)
        int edgeCount = edges.size();
        int nodeCount = nodes.size();

        // The destination is projected onto edgeB in the same way and takes nodeB's floor.
        MPLatLng cutPointB = graph.projectOntoEdge(dest, edgeB);
        coordB = new MPRouteCoordinate();
        coordB.setLat(cutPointB.getLat());
        coordB.setLng(cutPointB.getLng());
        coordB.setFloorIndex(nodeB.coordinate.getFloorIndex());
        coordB.setFloorName(nodeB.coordinate.getFloorName());

        cutWeightB = (float) SphericalGeometry.haversineDistance(cutPointB, nodeB.coordinate.getLatLng());

        MPNodeData extraNode = new MPNodeData();
        extraNode.coordinate = coordB;
        extraNode.nodeId = -1;

        // Runs from nodeB to the destination's projection and weighs only the cut distance; it is
        // used as is when appended.
        RouteEdge cutEdgeB = new RouteEdge(edgeB);
        cutEdgeB.nodes[0] = nodeB;
        cutEdgeB.nodes[1] = extraNode;
        cutEdgeB.weight = cutWeightB;

        // A path that does not end on edgeB gets the cut edge and projected node appended. One
        // that does has its last edge replaced by the cut edge weighted as the remainder, for
        // example 12 m minus a 5 m cut gives 7 m, and its last node replaced by the projection.
        if (edgeB.index != edges.get(edgeCount - 1).index) {
            edges.add(cutEdgeB);
            nodes.add(extraNode);
        } else {
            cutEdgeB.weight = edges.get(edgeCount - 1).weight - cutWeightB;
            edges.set(edgeCount - 1, cutEdgeB);
            nodes.set(nodeCount - 1, extraNode);
        }

        // Nodes and edges now run from the origin's projection to the destination's projection.
        List<MPRouteStep> steps = createSteps(nodes, edges);

        List<MPRouteLeg> buildings = buildLegs(steps);
        MPRoute buildingsRoute = new MPRoute(buildings);

        listener.onResult(buildingsRoute, null);
    }

    /**
     * Walks the path three nodes at a time (previous, apex, next), adding edge weight to distance
     * and edge level to extra duration in an open step. A maneuver that is not straight, or a
     * change of toId or fromId between the edges into and out of the apex, closes the step at the
     * apex. After the loop the open step is closed with its distance rounded and the maneuver for
     * a 0 degree angle.
     */
    private List<MPRouteStep> createSteps(List<MPNodeData> nodes, List<RouteEdge> edges) {
        List<MPRouteStep> steps;

        if (nodes == null) {
            return null;
        }

        // When the caller gives no edges, they are derived from the nodes.
        if (edges == null) {
            edges = graph.filterNodes(nodes);
        }

        if (edges == null) {
            return null;
        }

        steps = new ArrayList<>();

        List<String> highways = new ArrayList<>();
        List<String> abutters = new ArrayList<>();

        int i, l;
        for (i = 0, l = edges.size(); i < l; i++) {
            // highways and abutters are indexed like edges: entry i holds edge i's toId and
            // fromId.
            highways.add(edges.get(i).toId);
            abutters.add(edges.get(i).fromId);
        }

        float distance = 0.0f;
        float duration = 0.0f;

        MPRouteStep step = new MPRouteStep();
        step.setManeuver("straight");   // Assume at least 1 step eventually

        float turnAngle;
        String maneuver;
        MPRouteCoordinate leftTurn, apex, rightTurn;
        boolean nameMatch, classMatch;

        int leftTurnIndex = 0;
        int apexIndex = 1;
        int rightTurnIndex = 2;

        // Three or more nodes give one bend per iteration; for example, 4 nodes give 2 iterations,
        // with apexes at nodes 1 and 2.
        if (nodes.size() > 2) {
            int steppingDist = nodes.size() - 2;

            for (i = 0; i < steppingDist; i++, leftTurnIndex++, apexIndex++, rightTurnIndex++) {
                leftTurn = nodes.get(leftTurnIndex).coordinate;
                apex = nodes.get(apexIndex).coordinate;
                rightTurn = nodes.get(rightTurnIndex).coordinate;

                turnAngle = turnAngle(leftTurn, apex, rightTurn);
                maneuver = MPManeuver.getManeuver(turnAngle);

                // Compares the edge that enters the apex with the edge that leaves it.
                nameMatch = highways.get(leftTurnIndex).equalsIgnoreCase(highways.get(apexIndex));
                classMatch = abutters.get(leftTurnIndex).equalsIgnoreCase(abutters.get(apexIndex));

                step.addGeometry(leftTurn);
                distance += edges.get(leftTurnIndex).weight;
                duration += edges.get(leftTurnIndex).level;

                // A turn or a change of highway or abutters ends the current step
                if (!maneuver.equalsIgnoreCase("straight") || !nameMatch || !classMatch) {
                    step.addGeometry(apex);
                    step.setDistanceProperty(new MPRouteProperty(distance, null, null));
                    // 0.71428573 seconds per meter is a walking speed of 1.4 m/s
                    step.setDurationProperty(new MPRouteProperty(distance * 0.71428573f + duration, null, null));
                    step.setHighway(highways.get(leftTurnIndex));
                    step.setAbutters(abutters.get(leftTurnIndex));
                    step.setTravelMode("WALKING");
                    step.setManeuver(maneuver);

                    steps.add(step);

                    step = new MPRouteStep();
                    distance = 0.0f;
                    duration = 0.0f;
                }

                // On the last iteration the open step also takes the final edge
                if (rightTurnIndex == nodes.size() - 1) {
                    step.addGeometry(apex);
                    distance += edges.get(apexIndex).weight;
                    duration += edges.get(apexIndex).level;

                    step.addGeometry(rightTurn);
                }
            }
        } else {
            // A two-node path has no bend to test, so its single edge forms one step.
            step.addGeometry(nodes.get(0).coordinate);
            distance += edges.get(0).weight;
            duration += edges.get(0).level;
            step.addGeometry(nodes.get(1).coordinate);
        }

        // Finalize last step stats

        int last = edges.size() - 1;

        // Only the final step is rounded and floored at 1 m, so 0.3 becomes 1 and 12.6 becomes 13;
        // steps closed in the loop keep their raw sums.
        distance = Math.max(1, Math.round(distance));
        step.setDistanceProperty(new MPRouteProperty(distance, null, null));
        step.setDurationProperty(new MPRouteProperty(distance * 0.71428573f + duration, null, null));
        step.setHighway(highways.get(last));
        step.setAbutters(abutters.get(last));
        step.setTravelMode("WALKING");
        step.setManeuver(MPManeuver.getManeuver(0.0f));
        steps.add(step);

        return steps;
    }


    /**
     * Outgoing bearing minus incoming bearing, with a negative result raised by 360; for example,
     * incoming 90 and outgoing 0 gives -90 and then 270, which MPManeuver.getManeuver maps to a
     * maneuver name.
     */
    private float turnAngle(MPRouteCoordinate a, MPRouteCoordinate b, MPRouteCoordinate c) {
        double bearingAB = a.bearing(b);
        double bearingBC = b.bearing(c);
        double angle = bearingBC - bearingAB;

        if (angle > 360) {
            angle -= 360;
        } else if (angle < 0) {
            angle += 360;
        }

        return (float) angle;
    }

    /**
     * Groups collected steps into legs by abutters, level and highway
     *
     * @param unitSteps
     * @return array of MPRouteLeg
     */
    private List<MPRouteLeg> buildLegs(List<MPRouteStep> unitSteps) {

        Pattern stepTypePattern = MPConstants.stepTypePattern;

        MPRouteLeg leg;
        List<MPRouteStep> legSteps;
        ArrayList<MPRouteLeg> legs = new ArrayList<>();
        leg = new MPRouteLeg();
        legSteps = leg.getSteps();

        int i, j, n;
        for (i = 0, j = 1, n = unitSteps.size(); i < n; i++, j++) {
            MPRouteStep step = unitSteps.get(i);
            MPRouteStep last;
            MPRouteStep next;
            String lastStepType;
            String maneuver;

            // The last step has no successor, so a placeholder step stands in for it.
            if (j < n) {
                next = unitSteps.get(j);
            } else {
                next = new MPRouteStep();
                next.setHighway("");
            }

            if (legSteps.size() > 0) {
                last = legSteps.get(legSteps.size() - 1);
            } else {
                last = step;
            }

            lastStepType = last.getHighway();
            maneuver = step.getManeuver();

            if ((legSteps.size() == 0 || step.getAbutters().equalsIgnoreCase(last.getAbutters()))
                    && (step.getStartPoint().getFloorIndex() == step.getEndPoint().getFloorIndex()
                    || step.getHighway().equals(lastStepType))) {

                // A u-turn step is dropped when its own highway fails stepTypePattern while the
                // steps before and after it match; its distance and duration are then left out of
                // the leg totals.
                if (    maneuver != null &&
                        maneuver.contains("uturn") &&
                        !stepTypePattern.matcher(step.getHighway()).matches() &&
                        stepTypePattern.matcher(next.getHighway()).matches() &&
                        stepTypePattern.matcher(last.getHighway()).matches()) {

                    continue;
                }

                legSteps.add(unitSteps.get(i));
            } else {
                legs.add(leg);
                leg = new MPRouteLeg();
                legSteps = leg.getSteps();
                legSteps.add(step);
            }
        }

        // The open leg is always added, including the case where the loop closed no leg.
        legs.add(leg);

        float distance, duration;

        for (MPRouteLeg entry : legs) {
            legSteps = entry.getSteps();

            double accumDist = 0;
            double accumDur = 0;

            for (MPRouteStep step : legSteps) {
                accumDist += step.getDistance();
                accumDur += step.getDuration();
            }

            // Leg totals are rounded, and only distance is floored at 1, so duration can round to
            // 0.
            distance = Math.round(accumDist);
            distance = Math.max(1, distance);
            duration = Math.round(accumDur);

            // A leg's start and end coordinates are copied from its first step's start and its
            // last step's end.
            entry.setStartCoordinate(new MPRouteCoordinate(legSteps.get(0).getStartPoint()));
            entry.setEndCoordinate(new MPRouteCoordinate(legSteps.get(legSteps.size() - 1).getEndPoint()));
            entry.setDistance(new MPRouteProperty(distance, "", null));
            entry.setDuration(new MPRouteProperty(duration, "", null));
        }

        return legs;
    }

    /**
     * Creates a direct route object without navigation graph or database access. This route is a
     * simple linear line between the given waypoints, and does not follow a street or path.
     *
     * @param waypoints List with two {@link MPPoint} describing start and end or the route
     * @param travelMode travel mode used
     * @return {@link MPRoute} object, or null if an error occurred
     */
    private MPRoute createDirectRoute(List<MPPoint> waypoints, String travelMode) {
        float distanceMeters;
        float durationSeconds;
        float speedMetersPerSecond;
        MPPoint startPoint;
        MPPoint endPoint;
        MPRouteCoordinate leftTurn;
        MPRouteCoordinate rightTurn;
        ArrayList<MPRouteCoordinate> geometry;
        ArrayList<MPRouteLeg> legs;
        MPRoute route;
        MPRouteLeg leg;
        MPRouteStep step;
        ArrayList<MPRouteStep> steps;

        if (waypoints == null || waypoints.size() < 2) { // Malformed or unusable waypoints
            return null;
        }

        // Create coordinates from first and last waypoints
        startPoint = waypoints.get(0);
        // Only the first and last waypoints are used, and any between them are ignored.
        endPoint = waypoints.get(waypoints.size() - 1);

        leftTurn = new MPRouteCoordinate(startPoint);
        rightTurn = new MPRouteCoordinate(endPoint);
        geometry = new ArrayList<>(2);
        geometry.add(leftTurn);
        geometry.add(rightTurn);

        // Create a single step and add it to the route
        step = new MPRouteStep();
        step.setGeometry(geometry);
        step.setStartLocation(leftTurn);
        step.setEndLocation(rightTurn);
        step.setTravelMode(travelMode);
        step.setHighway("residential");

        steps = new ArrayList<>();
        steps.add(step);

        // Create a leg that includes everything
        double distance = startPoint.distanceTo(endPoint);
        distanceMeters = (float) distance;

        // Walking uses 1.4 m/s and any other mode 14 m/s; for example, 70 m gives 50 s walking and
        // 5 s otherwise.
        speedMetersPerSecond = travelMode.equalsIgnoreCase("WALKING") ? 1.4f : 14;
        durationSeconds = (float) (distance / speedMetersPerSecond);

        leg = new MPRouteLeg(distanceMeters, durationSeconds, startPoint, endPoint, steps);

        legs = new ArrayList<>();
        legs.add(leg);

        route = new MPRoute(legs);

        return route;
    }

    public List<EntryPoint> getAccessibleNodes(String floorId, String mode) {

        int vehicle = MPTravelMode.toVehicle(mode);
        List<EntryPoint> venueExteriorNodes = new ArrayList<>();

        // Returns null when the floor has no node list.
        List<MPNodeData> floor = graph.getFloorNodes(floorId);

        if (floor == null) {
            return null;
        }

        // Nodes marked as entry points for the mode's vehicle are collected first.
        for (MPNodeData node : floor) {
            if (node.isEntryPointFor(vehicle)) {
                MPRouteCoordinate coord = node.coordinate;
                MPPoint point = new MPPoint(coord.latitude, coord.longitude, coord.getFloorIndex());

                venueExteriorNodes.add(new EntryPoint(node.nodeId, node.getName(QuadaRix.getLanguage()), node.entryPointType, point));
            }
        }

        // The fallback runs only when no entry points were found, so the result can still be an
        // empty list.
        if (venueExteriorNodes.size() == 0) {   // Fall back to nodes accessible for the vehicle

            for (MPNodeData node : floor) {
                if (node.isAccessibleFor(vehicle)) {
                    MPRouteCoordinate coord = node.coordinate;
                    MPPoint point = new MPPoint(coord.latitude, coord.longitude, coord.getFloorIndex());

                    venueExteriorNodes.add(new EntryPoint(node.nodeId, node.getName(QuadaRix.getLanguage()), node.entryPointType, point));
                }
            }
        }

        return venueExteriorNodes;
    }

    /**
     * Get a list of valid role keys
     *
     * @return List of role keys.
     */
    private List<String> getUserRoleKeys() {

        // No applied roles gives null rather than an empty list.
        if (userRoles == null || userRoles.size() <= 0) {
            return null;
        }
        List<String> roleKeys = new ArrayList<>();
        for (MPUserRole r : userRoles) {
            roleKeys.add(r.getKey());
        }

        return roleKeys;
    }

    public void addAvoidNode(String id) {
        avoidNodes.add(id);
    }

    public void addAvoidEdge(String id) {
        avoidEdges.add(id);
    }

    /**
     * Way types (e.g. "stairs", "elevator") to avoid where another way exists.
     */
    public void addAvoidWayType(String wayType) {
        // Passed to getCandidates on every graph route; duplicates are kept.
        avoidWayTypes.add(wayType);
    }

    /**
     * Way types that routes must not use at all.
     */
    public void addExcludeWayType(String wayType) {
        // Also passed to getCandidates on every graph route.
        excludeWayTypes.add(wayType);
    }

}
