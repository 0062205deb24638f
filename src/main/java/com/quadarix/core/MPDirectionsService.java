/*
 * Computes a route between two points by first checking whether each point lies inside an indoor
 * routing graph. A trip inside one graph, or fully outdoors, is a single route request. A trip
 * that crosses between a graph and the outdoors, or between two graphs, works differently: it
 * requests distance matrices, picks the entry point or points with the lowest total duration,
 * requests one route per segment, and merges the segments into one MPRoute. Graph data and route
 * data are static and shared by all instances, and requests made before they are set are queued as
 * listeners that setGraphData and setRouteData replay. Matrix and segment replies arrive
 * asynchronously into instance slots guarded by a static fair lock, and reported results and
 * errors go through notifyRouteResult, which delivers each on a new thread.
 */
package com.quadarix.core;

import android.content.Context;

import com.quadarix.core.errors.MIError;
import com.quadarix.core.errors.MIErrorEnum;
import com.quadarix.core.errors.QuadaRixException;
import com.quadarix.core.models.MPIMapProvider;
import com.quadarix.log.enums.Event;
import com.quadarix.log.enums.LogDomain;
import com.quadarix.log.model.LogEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Service class for obtaining routing directions between waypoints.
 * The actual routing directions can be retrieved via the OnRouteResultListener.onRouteResult(MPRoute result, MIError error) callback.
 * <p>
 * MPDirectionsService has an internal reference <code>routeMode</code> (values can be 0, 1)
 * <code>0 == one location on a graph, the other location outside of any graph</code>
 * <code>1 == location on graphA -> outdoor -> location on graphB</code>
 */
public final class MPDirectionsService implements MPDirectionsServiceInterface{
    /**
     * Tag passed to every MPDebugLog call in this class.
     */
    private static final String logTag = MPDirectionsService.class.getSimpleName();

    /**
     * The context argument is not used; construction delegates to the no-argument constructor.
     */
    @Deprecated(since = "4.1.0")
    public MPDirectionsService(Context context) {
        this();
    }

    /**
     * Static and fair, so one lock serializes matrix and route merging across all service
     * instances, and waiting threads acquire it in arrival order. It guards the matrix, route and
     * entry-point slots that asynchronous callbacks fill in; handleMatrixResult and
     * combineRouteResults release it on every return path.
     */
    private static final Lock routeLock =  new ReentrantLock(true);

    /**
     * Callbacks waiting for graph data. query adds one when graphData is still null, and
     * setGraphData drains and clears the list; it is static because the data being waited for is
     * static.
     */
    private static final List<OnResultReadyListener> graphReadyListeners  = new ArrayList<>(1);
    /**
     * Callbacks waiting for offline route data. queryVenueRoute and queryRouteSegment add one when
     * the device is offline and routeData is null, and setRouteData drains and clears the list.
     */
    private static final List<OnResultReadyListener> routeDataReadyListeners = new ArrayList<>(1);

    /**
     * Null until setGraphData runs. While it is null, query defers itself and getGraphId finds no
     * graph.
     */
    private static GraphList graphData = null;
    /**
     * Node data used by RouteCalculator for offline routing and entry-point lookup; null until
     * setRouteData runs.
     */
    private static NodeGroup routeData = null;

    /**
     * Selects the combine rule. It is 0 when exactly one endpoint is on a graph (two matrices, two
     * route segments) and 1 when the endpoints are on different graphs (three matrices, three
     * segments). query sets it, and handleMatrixResult and combineRouteResults read it.
     */
    private int routeMode;
    private MPIMapProvider mapProvider;

    /**
     * The graph that the matrix step routes within: in mode 0 the graph of whichever endpoint is
     * indoor, in mode 1 the start point's graph. handleMatrixResult rebuilds entry points from it,
     * so it must be set before any matrix is requested.
     */
    private String originGraphId = null;
    /**
     * Only set in mode 1, where it names the end point's graph for the last route segment.
     */
    private String destinationGraphId = null;
    /**
     * Resolved once at construction, with a fallback language when the language manager is not
     * initialized; used by queryVenueRoute and buildConfig.
     */
    private final String language;
    /**
     * Way types passed to every matrix request, route request, offline calculator and directions
     * config. query does not clear them, so they persist across queries until cleared.
     */
    private final List<String> avoidWayTypes = new ArrayList<>();
    /**
     * Follows the same path as the avoid list, except that buildConfig does not add these to the
     * external directions config.
     */
    private final List<String> excludeWayTypes = new ArrayList<>();
    /**
     * Only read for logging, and refreshed on each logged request.
     */
    private List<MPUserRole> userRoles;

    /**
     * Target of notifyRouteResult; while it is null, results and errors are dropped.
     */
    private OnRouteResultListener resultListener;

    /**
     * Instance-level flag read by buildConfig and by setDepartureTime on route requests. It is
     * independent of the isDeparture argument passed to query.
     */
    private boolean isDeparture = true;
    /**
     * When null, route requests get no time and buildConfig passes null as the departure or
     * arrival time.
     */
    private Date departureTime = null;
    /**
     * Drives entry-point sorting in getEntryPoints, whether the TRANSIT merge rules apply, and the
     * travel mode of online requests.
     */
    private String travelMode = "WALKING";

    /**
     * Cap on entry points per graph when both endpoints are indoor on different graphs. With 10
     * per side, the external matrix is at most 10 by 10.
     */
    int entryPointLimit = 10;
    /**
     * Cap on entry points when only one endpoint is indoor. It is used both in query and when
     * handleMatrixResult rebuilds the list, so the matrix indexes line up.
     */
    int venueEntryPointLimit = 25;

    //--- venue-routes and results -----------
    private MPDistanceMatrixResponse externalMatrix;
    /**
     * Matrix slots filled by handleMatrixResult. externalMatrix takes provider replies (no graph
     * id). venueMatrix takes venue replies in mode 0 and the start-side venue reply in mode 1.
     * secondVenueMatrix takes the end-side venue reply in mode 1.
     */
    private MPDistanceMatrixResponse venueMatrix;
    private MPDistanceMatrixResponse secondVenueMatrix;
    /**
     * Route slots filled by combineRouteResults in the same pattern as the matrices, keyed on
     * whether a graph id comes with the segment and on isStart.
     */
    private MPRoute externalRoute;
    private MPRoute venueRoute;
    private MPRoute secondVenueRoute;
    /**
     * Entry points chosen by handleMatrixResult. originEntry's name labels the first step of
     * non-start venue segments, and its isOutside flag lets mergeRouteLegs join legs.
     */
    EntryPoint originEntry;
    EntryPoint destinationEntry;

    // Default constructor
    public MPDirectionsService() {
        language = LanguageManager.isInitialized() ? LanguageManager.getInstance().getLanguage() : LanguageManager.getFallbackLanguage();
        // Roles are read here at construction and again on every logged request.
        userRoles = QuadaRix.getAppliedUserRoles();
    }

    /**
     * Static bridges that hand a segment result back to a given instance, reordering the arguments
     * for the private handler. The external variant reports an error before merging; the venue and
     * mixed variants pass the route on whatever the error.
     */
    public static void onExternalRouteResult(MPDirectionsService service, MPRoute route, MIError error, String graphId, boolean isStart) {
        service.handleExternalRouteResult(graphId, isStart, route, error);
    }

    public static void onVenueRouteResult(MPDirectionsService service, MPRoute route, MIError error, String graphId, boolean isStart) {
        service.handleVenueRouteResult(isStart, graphId, route, error);
    }

    public static void onMixedRouteResult(MPDirectionsService service, MPRoute route, MIError error, String graphId, boolean isStart) {
        service.handleMixedRouteResult(isStart, graphId, route, error);
    }

    /**
     * *** INTERNALLY USED ***
     * Sets the graph data for the MPDirectionsService.
     * There's a requirement of this being set before routing requests are possible to calculate.
     *
     * @param routeGraphs GraphList for DirectionsService.
     */
    public static void setGraphData(GraphList routeGraphs) {
        // Every queued listener is called, with null on success or MIError(3006) when the data is
        // null. The list is cleared here before the listeners run.
        graphData = routeGraphs;
        // The list is copied and then cleared before any listener runs, so a listener may add to
        // the live list without a ConcurrentModificationException.
        List<OnResultReadyListener> listeners = new ArrayList<>(graphReadyListeners);
        graphReadyListeners.clear();
        for (OnResultReadyListener listener : listeners)
        {
            if (graphData == null)
            {
                listener.onResultReady(new MIError(3006));
            }
            else
            {
                listener.onResultReady(null);
            }
        }
    }

    /**
     * True once setGraphData has stored non-null data; a later call with null makes it false
     * again.
     */
    public static boolean isGraphDataLoaded()
    {
        return graphData != null;
    }


    /**
     * *** INTERNALLY USED ***
     * Sets the route data for the MPDirectionsService.
     * There's a requirement of this being set before offline routing requests are possible to calculate.
     *
     * @param routeDataSource NodeGroup for DirectionsService.
     */
    public static void setRouteData(NodeGroup routeDataSource) {
        // Uses the same drain-and-clear pattern as setGraphData, for the listeners that offline
        // route requests queue. Each listener gets null on success, or MIError 3006 when the data
        // passed is null.
        routeData = routeDataSource;

        List<OnResultReadyListener> listeners = new ArrayList<>(routeDataReadyListeners);
        routeDataReadyListeners.clear();
        for (OnResultReadyListener listener : listeners)
        {
            if (routeData == null)
            {
                listener.onResultReady(new MIError(3006));
            }
            else
            {
                listener.onResultReady(null);
            }
        }
    }

    public static boolean isRouteDataLoaded() {
        return routeData != null;
    }

    /**
     * *** INTERNALLY USED ***
     * Returns the map provider used for external routing/mapping service.
     * @return The map provider used for external routing/mapping service.
     */
    public MPIMapProvider getMapProvider() {
        // The provider is resolved lazily from the active MapControl and cached, so a later change
        // of MapControl is not picked up. Without a MapControl, the failure is reported to the
        // listener with error 20 and null is returned; callers then stop without a second
        // notification.
        if (mapProvider == null) {
            MapControl mapControl = QuadaRix.getInternal().getActiveMapControlInstance();
            if (mapControl == null) {
                MPDebugLog.LogE(logTag, "MPDirectionsService requires a running mapControl instance");
                notifyRouteResult(null, new MIError(20, "Cannot create external route, MapControl has not been initialized"));
                return null;
            }
            mapProvider = mapControl.getMapProvider();
        }
        return mapProvider;
    }

    /**
     * Performs a directions query.
     *
     * @param startLocation Location to navigate from.
     * @param endLocation   Location to navigate to.
     */
    @Override
    public void query(MPPoint startLocation, MPPoint endLocation) {
        // Passes no waypoints and a null isDeparture, which the one-indoor branch treats the same
        // as a departure.
        query(startLocation, endLocation, null, null);
    }

    /**
     * Performs a directions query through a list of waypoints.
     *
     * @param startLocation Location to navigate from.
     * @param endLocation   Location to navigate to.
     * @param waypoints     List of waypoints to navigate through.
     * @param isDeparture   Whether the route is calculated as a departure or an arrival.
     */
    public void query(final MPPoint startLocation, final MPPoint endLocation,
                      final List<MPPoint> waypoints, final Boolean isDeparture) {

        // Clears earlier results so that matrices or routes from a previous query are not combined
        // with this one's.
        venueRoute = null;
        externalRoute = null;

        venueMatrix = null;
        externalMatrix = null;
        secondVenueMatrix = null;

        // Without graph data no point can be classified. The whole query is therefore queued, and
        // setGraphData either replays it or reports the error it passes.
        if (graphData == null) {
            graphReadyListeners.add(error -> queryAfterGraphReady(startLocation, endLocation, waypoints, isDeparture, error));

            return;
        }

        // A null graph id means the point lies in no graph area owned by a known venue, and it is
        // handled as outdoors.
        final String startLocationBuildingID = getGraphId(startLocation);
        final String endLocationBuildingID = getGraphId(endLocation);

        // Both endpoints are outdoors, so the result is a plain external route. Waypoints are not
        // accepted here and produce error 3013.
        if (startLocationBuildingID == null && endLocationBuildingID == null) {  // no indoor point present
            if (waypoints == null || waypoints.isEmpty()) {  // no waypoints present
                // A null graph id makes queryVenueRoute use the map provider's directions service.
                queryVenueRoute(startLocation, endLocation, (String) null, null, null);
            } else {

                notifyRouteResult(null, new MIError(3013));
            }
        } else if (startLocationBuildingID != null && endLocationBuildingID != null) { // two indoor points present

            // The graph ids are compared case-insensitively; a route within one graph is computed
            // in one request, waypoints included.
            if (startLocationBuildingID.equalsIgnoreCase(endLocationBuildingID)) { // indoor locations from same graphId

                logDirectionsRequest(startLocationBuildingID, endLocationBuildingID);

                // Every waypoint must lie in some graph, but it is not checked to be this same
                // graph.
                boolean validWaypoints = true;
                if (waypoints != null) {
                    for (MPPoint pt : waypoints) {
                        String g = getGraphId(pt);
                        if (g == null) {
                            validWaypoints = false;
                        }
                    }
                }

                if (validWaypoints) {
                    queryVenueRoute(startLocation, endLocation, startLocationBuildingID, waypoints, isDeparture);
                } else {
                    notifyRouteResult(null, new MIError(3013));
                }
            } else { // indoor locations from different graphIds

                // A route that crosses between two graphs takes no waypoints.
                if (waypoints != null && !waypoints.isEmpty()) {
                    notifyRouteResult(null, new MIError(3013));
                    return;
                }
                routeMode = 1;

                originGraphId = startLocationBuildingID;
                destinationGraphId = endLocationBuildingID;

                // Start-side entry points are sorted by distance to the destination, end-side ones
                // by distance to the origin, and each list is capped at entryPointLimit.
                // handleMatrixResult rebuilds both lists the same way so its indexes match the
                // matrices.
                List<EntryPoint> startLocationAccessNodes = getEntryPoints(startLocationBuildingID, travelMode,
                        endLocation, entryPointLimit);
                List<EntryPoint> endLocationAccessNodes = getEntryPoints(endLocationBuildingID, travelMode,
                        startLocation, entryPointLimit);

                // If either side lacks entry points, the query ends with error 3011.
                if (startLocationAccessNodes == null || startLocationAccessNodes.isEmpty() ||
                        endLocationAccessNodes == null || endLocationAccessNodes.isEmpty()) {
                    notifyRouteResult(null, new MIError(3011));
                    return;
                }

                // Three matrices are requested. Origin to start-graph entries is a venue matrix
                // with isStart true (fills venueMatrix). End-graph entries to destination is a
                // venue matrix with isStart false (fills secondVenueMatrix). Start entries to end
                // entries goes through the map provider (fills externalMatrix). Replies may arrive
                // in any order, and handleMatrixResult acts once all three are stored.
                requestDistanceMatrix(Collections.singletonList(startLocation), toEntryPoints(startLocationAccessNodes), startLocation, endLocation, startLocationBuildingID, true, waypoints, isDeparture);
                requestDistanceMatrix(toEntryPoints(endLocationAccessNodes), Collections.singletonList(endLocation), startLocation, endLocation, endLocationBuildingID, false, waypoints, isDeparture);
                requestDistanceMatrix(toEntryPoints(startLocationAccessNodes), toEntryPoints(endLocationAccessNodes), startLocation, endLocation, null, false, waypoints, isDeparture);
                logDirectionsRequest(startLocationBuildingID, endLocationBuildingID);
            }
        } else { // one indoor point present

            // Exactly one endpoint is indoor.
            routeMode = 0;

            ArrayList<MPPoint> startLocations = new ArrayList<>();
            // With an indoor start and waypoints, every waypoint must be in the start graph,
            // otherwise error 3013.
            if (startLocationBuildingID != null && waypoints != null && !waypoints.isEmpty()) {
                for (MPPoint point : waypoints) {
                    if (!Objects.equals(getGraphId(point), startLocationBuildingID)) {
                        notifyRouteResult(null, new MIError(3013));
                        return;
                    }
                }

                // A departure or unspecified query uses the start graph's entry points as origins,
                // while an arrival uses the last waypoint. In both cases the first waypoint is
                // appended after them.
                if (isDeparture == null || isDeparture) {
                    List<EntryPoint> startEntryPoints = getEntryPoints(startLocationBuildingID, travelMode, startLocation, venueEntryPointLimit);
                    if (startEntryPoints == null) {
                        notifyRouteResult(null, new MIError(3011));
                        return;
                    }
                    for (EntryPoint entryPoint : startEntryPoints) {
                        startLocations.add(entryPoint.point);
                    }
                } else if (!isDeparture) {
                    startLocations.add(waypoints.get(waypoints.size() - 1));
                }
                startLocations.add(waypoints.get(0));
            } else {
                // Without waypoints, or with an outdoor start, the only origin is the start point
                // itself.
                startLocations.add(startLocation);
            }

            ArrayList<MPPoint> endLocations = new ArrayList<>();
            // Builds the destination list the same way for an indoor end with waypoints. Here
            // entry points are also sorted by distance to the start point, and no first waypoint
            // is appended.
            if (endLocationBuildingID != null && waypoints != null && !waypoints.isEmpty()) {
                for (MPPoint point: waypoints) {
                    if (!Objects.equals(getGraphId(point), endLocationBuildingID)) {
                        notifyRouteResult(null, new MIError(3013));
                        return;
                    }
                }

                if (isDeparture == null || isDeparture) {
                    List<EntryPoint> endEntryPoints = getEntryPoints(endLocationBuildingID, travelMode, startLocation, venueEntryPointLimit);
                    if (endEntryPoints == null) {
                        notifyRouteResult(null, new MIError(3011));
                        return;
                    }
                    for (EntryPoint entryPoint : endEntryPoints) {
                        endLocations.add(entryPoint.point);
                    }
                } else if (!isDeparture)
                {
                    endLocations.add(waypoints.get(waypoints.size() - 1));
                }
            } else {
                endLocations.add(endLocation);
            }

            // The start is outdoors, so the route enters the end point's graph through one of its
            // entry points.
            if (startLocationBuildingID == null) { // start location is outside

                originGraphId = endLocationBuildingID;

                // Uses the list, cap and sort reference that handleMatrixResult rebuilds for
                // isStart false, so index i of this list is index i of the matrix replies.
                List<EntryPoint> accessNodesList = getEntryPoints(endLocationBuildingID, travelMode,
                        startLocation, venueEntryPointLimit);

                if (accessNodesList == null || accessNodesList.size() == 0) {
                    notifyRouteResult(null, new MIError(3011));
                    return;
                }

                // Requests an external matrix from the origins to the entry points, and a venue
                // matrix from the entry points to the destinations inside the end graph. Both use
                // isStart false, so handleMatrixResult reads the venue durations down the first
                // column and the external durations along the first row.
                requestDistanceMatrix(startLocations, toEntryPoints(accessNodesList), startLocation, endLocation, null, false, waypoints, isDeparture);
                requestDistanceMatrix(toEntryPoints(accessNodesList), endLocations, startLocation, endLocation, originGraphId, false, waypoints, isDeparture);

                logDirectionsRequest(startLocationBuildingID,endLocationBuildingID);

            } else { // end location is outside

                // The end is outdoors, so the route leaves the start graph through one of its
                // entry points.
                originGraphId = startLocationBuildingID;

                List<EntryPoint> accessNodesList = getEntryPoints(startLocationBuildingID, travelMode,
                        endLocation, venueEntryPointLimit);

                if (accessNodesList == null || accessNodesList.size() == 0) {
                    notifyRouteResult(null, new MIError(3011));
                    return;
                }

                // Requests a venue matrix from the origins to the entry points, and an external
                // matrix from the entry points to the destination. Both use isStart true, so venue
                // durations are read along the first row and external ones down the first column.
                requestDistanceMatrix(startLocations, toEntryPoints(accessNodesList), startLocation, endLocation, originGraphId, true, waypoints, isDeparture);
                requestDistanceMatrix(toEntryPoints(accessNodesList), endLocations, startLocation, endLocation, null, true, waypoints, isDeparture);

                logDirectionsRequest(startLocationBuildingID,endLocationBuildingID);
            }
        }
    }

    /**
     * Queued by query while graph data is missing. On success it replays the query; otherwise it
     * reports the error passed by setGraphData.
     */
    private void queryAfterGraphReady(MPPoint startLocation, MPPoint endLocation, List<MPPoint> waypoints, Boolean isDeparture, MIError error) {
        if (error == null) {
            query(startLocation, endLocation, waypoints, isDeparture);
        } else {
            notifyRouteResult(null, error);
        }
        graphReadyListeners.clear();
    }

    /**
     * Queued by queryRouteSegment while offline route data is missing. On success it runs
     * queryVenueRoute with the same arguments; on error it reports the error to the listener.
     */
    private void queryAfterRouteDataReady(MPPoint startLocation, MPPoint endLocation, String buildingId, List<MPPoint> waypoints, Boolean isDeparture, MIError error) {
        if (error == null) {
            queryVenueRoute(startLocation, endLocation, buildingId, waypoints, isDeparture);
            routeDataReadyListeners.clear();
        } else {
            notifyRouteResult(null, error);
        }

        routeDataReadyListeners.clear();
    }

    /**
     * Queued by queryVenueRoute while offline route data is missing; it replays that call or
     * reports the error.
     */
    private void queryVenueRouteWhenReady(MPPoint startLocation, MPPoint endLocation, String buildingId, List<MPPoint> waypoints, Boolean isDeparture, MIError error) {
        if (error == null) {
            queryVenueRoute(startLocation, endLocation, buildingId, waypoints, isDeparture);
            return;
        }
        notifyRouteResult(null, error);
    }

    /**
     * A reply with neither a response nor an error becomes MIError 3008, so the listener always
     * receives one of the two.
     */
    private static void notifyMatrixResult(OnDistanceMatrixResultListener listener, MPDistanceMatrixResponse response, MIError error) {
        if (error != null || response != null) {

            listener.onDistanceMatrixResult(response, error);
        }
        else {
            listener.onDistanceMatrixResult(null, new MIError(3008));
        }
    }

    /**
     * Public matrix request against one venue graph, always with isStart false. Unlike
     * requestDistanceMatrix, it does not check connectivity and does not touch the stored
     * matrices.
     */
    public void getMatrix(List<MPPoint> origins, List<MPPoint> destinations, String graphId, OnDistanceMatrixResultListener listener) {
        DistanceMatrixClient client = new DistanceMatrixClient(graphId);

        client.getMatrix(origins, destinations, avoidWayTypes, excludeWayTypes, false,
                (response, error) -> notifyMatrixResult(listener, response, error) );
    }

    /**
     * Sends a matrix request by graph id: a non-null id goes to the venue DistanceMatrixClient,
     * and null goes to the map provider's service. When offline it reports a distance-matrix error
     * at once, so the multi-segment paths need a connection even though single-graph routes can be
     * calculated offline.
     */
    private void requestDistanceMatrix(List origins, List destinations, MPPoint startLocation, MPPoint endLocation,
                                       String graphId, boolean isStart, List waypoints, Boolean isDeparture) {
        if (!NetworkUtils.isConnected()) {
            notifyRouteResult(null, new MIError(MIErrorEnum.ROUTING_DISTANCE_MATRIX_RESPONSE_ERROR));
            return;
        }

        // Captured for the reply, where it chooses between the venue and external matrix slots.
        boolean isVenueMatrix = graphId != null;

        if (isVenueMatrix) {
            new DistanceMatrixClient(graphId)
                    .getMatrix(origins, destinations, avoidWayTypes, excludeWayTypes, isStart,
                            (response, error) -> onVenueMatrixResult(isVenueMatrix, startLocation, endLocation, isStart, waypoints, isDeparture, response, error));
            return;
        }

        // A null provider has already been reported by getMapProvider.
        MPIMapProvider provider = getMapProvider();
        if (provider == null) {
            return;
        }
        provider.getDistanceMatrixService()
                .getMatrix(origins, destinations, avoidWayTypes, excludeWayTypes, isStart,
                        (response, error) -> onExternalMatrixResult(isVenueMatrix, startLocation, endLocation, isStart, waypoints, isDeparture, response, error));
    }

    /**
     * Handles provider matrix replies; a null response without an error becomes MIError 3008. A
     * nonzero code from handleMatrixResult is reported as a null route with a null error.
     */
    private void onExternalMatrixResult(boolean isVenueMatrix, MPPoint startLocation, MPPoint endLocation, boolean isStart,
                                        List waypoints, Boolean isDeparture, MPDistanceMatrixResponse response, MIError error) {
        if (error == null && response == null) {
            error = new MIError(3008);
        }
        if (error == null) {
            if (handleMatrixResultReleasingLock(response, isVenueMatrix, startLocation, endLocation, isStart, waypoints, isDeparture) != 0) {
                notifyRouteResult(null, null);
            }
            return;
        }
        notifyRouteResult(null, error);
    }

    /**
     * Handles venue matrix replies exactly like onExternalMatrixResult; the two differ only in
     * which request uses them.
     */
    private void onVenueMatrixResult(boolean isVenueMatrix, MPPoint startLocation, MPPoint endLocation, boolean isStart,
                                     List waypoints, Boolean isDeparture, MPDistanceMatrixResponse response, MIError error) {
        if (error == null && response == null) {
            error = new MIError(3008);
        }
        if (error == null) {
            if (handleMatrixResultReleasingLock(response, isVenueMatrix, startLocation, endLocation, isStart, waypoints, isDeparture) != 0) {
                notifyRouteResult(null, null);
            }
            return;
        }
        notifyRouteResult(null, error);
    }

    // Runs handleMatrixResult and releases routeLock when it ends with an exception.
    private int handleMatrixResultReleasingLock(MPDistanceMatrixResponse response, boolean isVenueMatrix, MPPoint startLocation,
                                                MPPoint endLocation, boolean isStart, List waypoints, Boolean isDeparture) {
        try {
            return handleMatrixResult(response, isVenueMatrix, startLocation, endLocation, isStart, waypoints, isDeparture);
        } catch (RuntimeException e) {
            routeLock.unlock();
            throw e;
        }
    }

    // Stores the received matrix and, once all matrices are present, picks the best entry points and requests the route segments.
    // Returns 0 on success, otherwise a code telling which check failed.
    private int handleMatrixResult(MPDistanceMatrixResponse response, boolean isVenueMatrix, MPPoint startLocation,
                                   MPPoint endLocation, boolean isStart, List waypoints, Boolean isDeparture) {
        // The lock is held for the whole method. Every return path unlocks first, and an exception
        // is unlocked by handleMatrixResultReleasingLock.
        routeLock.lock();

        List entryPoints;
        // Rebuilds the entry points of originGraphId with the sort reference and cap that query
        // used for this side, so list index i matches matrix index i; graph data and travel mode
        // must not change between request and reply. In mode 1 this list only serves the emptiness
        // check, because that branch builds its own lists.
        if (isStart) {
            entryPoints = getEntryPoints(originGraphId, travelMode, endLocation, venueEntryPointLimit);
        } else {
            entryPoints = getEntryPoints(originGraphId, travelMode, startLocation, venueEntryPointLimit);
        }

        if (CoreUtils.isNullOrEmpty(entryPoints)) {
            MPDebugLog.LogW(logTag, "No entry points found! Not able to give a response from matrixResultReceiver");
            routeLock.unlock();
            return 1;
        }

        // A venue reply goes to venueMatrix in mode 0, or in mode 1 when isStart is true;
        // otherwise it goes to secondVenueMatrix. A provider reply goes to externalMatrix. Earlier
        // replies just store their matrix and fall through to return 0.
        if (isVenueMatrix) {
            if (routeMode != 0) {
                if (isStart) {
                    venueMatrix = response;
                } else {
                    secondVenueMatrix = response;
                }
            } else {
                venueMatrix = response;
            }
        } else {
            externalMatrix = response;
        }

        // Mode 0 proceeds only once both matrices are stored, which is on the second reply.
        if (routeMode == 0 && externalMatrix != null && venueMatrix != null) {
            List<MPDistanceMatrixResponse.Row> venueRows = venueMatrix.getRows();
            List<MPDistanceMatrixResponse.Row> externalRows = externalMatrix.getRows();

            // Only the first row is checked here; later rows are bounds-checked by index inside
            // the loop.
            if (venueRows == null || venueRows.size() == 0 || venueRows.get(0).getElements() == null
                    || venueRows.get(0).getElements().size() == 0) {
                if (MPDebugLog.isDeveloperMode()) {
                    boolean rowsIsNull = venueRows == null;
                    boolean rowsSizeIsZero = rowsIsNull || venueRows.size() == 0;
                    boolean firstElementsIsNull = rowsSizeIsZero || venueRows.get(0).getElements() == null;
                    boolean firstElementsSizeIsZero = firstElementsIsNull || venueRows.get(0).getElements().size() == 0;
                    MPDebugLog.LogW(logTag,
                            "Unable to parse the given venue matrix. Not able to give a proper response from matrixResultReceiver\n-- internMatrixRowsIsNull: "
                                    + rowsIsNull + "\n-- internMatrixRowsSizeIsZero: " + rowsSizeIsZero
                                    + "\n-- internMatrixRowsFirstElementElementsIsNull: " + firstElementsIsNull
                                    + "\n-- internMatrixRowsFirstElementElementsSizeIsZero: " + firstElementsSizeIsZero);
                }
                routeLock.unlock();
                return 2;
            }

            if (externalRows == null || externalRows.size() == 0 || externalRows.get(0).getElements() == null
                    || externalRows.get(0).getElements().size() == 0) {
                MPDebugLog.LogW(logTag,
                        "Unable to parse the given external matrix. Not able to give a proper response from matrixResultReceiver");
                routeLock.unlock();
                return 3;
            }

            int venueRowCount = venueRows.size();
            int externalRowCount = externalRows.size();
            List<MPDistanceMatrixResponse.DistanceMatrixElement> venueElements = venueRows.get(0).getElements();
            List<MPDistanceMatrixResponse.DistanceMatrixElement> externalElements = externalRows.get(0).getElements();
            int entryPointCount = entryPoints.size();
            int bestIndex = -1;
            double bestDuration = Double.MAX_VALUE;

            // Index i is entry point i. With isStart false, the venue matrix has entry points as
            // rows and the destination as column 0, while the external matrix has the origin as
            // row 0 and entry points as columns; with isStart true the roles swap. A missing or
            // non-OK cell counts as -1 and rules that entry out. Example: entry 0 with venue 120
            // and external 300, and entry 1 with 200 and 150, give totals 420 and 350, so entry 1
            // wins.
            for (int index = 0; index < entryPointCount; index++) {
                double venueDuration;
                double externalDuration;
                if (!isStart) {
                    if (venueRowCount > index
                            && venueRows.get(index).getElements().get(0).getStatus().equalsIgnoreCase("OK")) {
                        venueDuration = venueRows.get(index).getElements().get(0).getDuration();
                    } else {
                        venueDuration = -1.0;
                    }
                    if (externalElements.size() > index && externalElements.get(index).getStatus().equalsIgnoreCase("OK")) {
                        externalDuration = externalElements.get(index).getDuration();
                    } else {
                        externalDuration = -1.0;
                    }
                } else {
                    if (venueElements.size() > index && venueElements.get(index).getStatus().equalsIgnoreCase("OK")) {
                        venueDuration = venueElements.get(index).getDuration();
                    } else {
                        venueDuration = -1.0;
                    }
                    if (externalRowCount > index
                            && externalRows.get(index).getElements().get(0).getStatus().equalsIgnoreCase("OK")) {
                        externalDuration = externalRows.get(index).getElements().get(0).getDuration();
                    } else {
                        externalDuration = -1.0;
                    }
                }
                // Both durations must be known. On a tie the lower index stays, because only a
                // strictly smaller total replaces the best.
                if (venueDuration >= 0.0 && externalDuration >= 0.0) {
                    double totalDuration = venueDuration + externalDuration;
                    if (totalDuration < bestDuration) {
                        bestIndex = index;
                        bestDuration = totalDuration;
                    }
                }
            }

            // No entry point had both durations, so the method returns code 4.
            if (bestIndex < 0) {
                MPDebugLog.LogW(logTag,
                        "Unable to parse the given matrices. Not able to give a proper response from matrixResultReceiver");
                routeLock.unlock();
                return 4;
            }

            // The matrices are cleared so that a single later reply cannot re-run the selection
            // with them.
            venueMatrix = null;
            externalMatrix = null;
            MPPoint entryLocation = ((EntryPoint) entryPoints.get(bestIndex)).point;
            originEntry = null;
            destinationEntry = null;
            // For an indoor start, the chosen entry becomes destinationEntry, and the segments are
            // start to entry inside the graph, then entry to end through the provider. For an
            // indoor end, it becomes originEntry, and the segments are start to entry through the
            // provider, then entry to end inside the graph. Both segments carry the same isStart,
            // which combineRouteResults uses to order them.
            if (isStart) {
                destinationEntry = (EntryPoint) entryPoints.get(bestIndex);
                queryRouteSegment(startLocation, entryLocation, originGraphId, true, waypoints, isDeparture);
                queryRouteSegment(entryLocation, endLocation, null, true, waypoints, isDeparture);
            } else {
                originEntry = (EntryPoint) entryPoints.get(bestIndex);
                queryRouteSegment(startLocation, entryLocation, null, false, waypoints, isDeparture);
                queryRouteSegment(entryLocation, endLocation, originGraphId, false, waypoints, isDeparture);
            }
        } else if (routeMode == 1 && externalMatrix != null && venueMatrix != null && secondVenueMatrix != null) {
            List<MPDistanceMatrixResponse.Row> venueRows = venueMatrix.getRows();
            List<MPDistanceMatrixResponse.Row> externalRows = externalMatrix.getRows();
            List<MPDistanceMatrixResponse.Row> secondVenueRows = secondVenueMatrix.getRows();

            // Codes 5, 6 and 7 mark an unusable origin-venue, destination-venue or external
            // matrix.
            if (venueRows == null || venueRows.size() == 0 || venueRows.get(0).getElements() == null
                    || venueRows.get(0).getElements().size() == 0) {
                MPDebugLog.LogW(logTag,
                        "Unable to parse the given origin venue matrix. Not able to give a proper response from matrixResultReceiver");
                routeLock.unlock();
                return 5;
            }
            if (secondVenueRows == null || secondVenueRows.size() == 0 || secondVenueRows.get(0).getElements() == null
                    || secondVenueRows.get(0).getElements().size() == 0) {
                MPDebugLog.LogW(logTag,
                        "Unable to parse the given destination venue matrix. Not able to give a proper response from matrixResultReceiver");
                routeLock.unlock();
                return 6;
            }
            if (externalRows == null || externalRows.size() == 0 || externalRows.get(0).getElements() == null
                    || externalRows.get(0).getElements().size() == 0) {
                MPDebugLog.LogW(logTag,
                        "Unable to parse the given external matrix. Not able to give a proper response from matrixResultReceiver");
                routeLock.unlock();
                return 7;
            }

            // Rebuilt with entryPointLimit and the same sort references as in query, so the
            // indexes match the rows and columns of the three matrices.
            List originEntryPoints = getEntryPoints(originGraphId, travelMode, endLocation, entryPointLimit);
            List destinationEntryPoints = getEntryPoints(destinationGraphId, travelMode, startLocation, entryPointLimit);
            if (originEntryPoints == null || destinationEntryPoints == null) {
                MPDebugLog.LogW(logTag,
                        "Entrypoints not found. Not able to give a proper response from matrixResultReceiver");
                routeLock.unlock();
                return 8;
            }

            int originCount = originEntryPoints.size();
            int destinationCount = destinationEntryPoints.size();
            List<MPDistanceMatrixResponse.DistanceMatrixElement> venueElements = venueRows.get(0).getElements();
            int bestOriginIndex = -1;
            int originIndex = -1;
            int destinationIndex = -1;
            int bestDestinationIndex = -1;
            double destinationDuration = -1.0;
            double externalDuration = -1.0;
            double originDuration = -1.0;
            double bestDuration = Double.MAX_VALUE;

            // For each origin index i, the inner loop keeps originIndex as the best origin-venue
            // duration over indexes 0 to i (row 0 of venueMatrix), and destinationIndex as the
            // best end-venue duration over all j (column 0 of row j in secondVenueMatrix). After
            // that loop, the external duration for the pair is added, and the total is kept when
            // it is smaller. Example: origin durations 60 then 40, best destination 30, and
            // external 200 from origin 1 give 40 + 200 + 30 = 270.
            for (int i = 0; i < originCount; i++) {
                for (int j = 0; j < destinationCount; j++) {
                    double duration;
                    if (venueElements.size() > i && venueElements.get(i).getStatus().equals("OK")) {
                        duration = venueElements.get(i).getDuration();
                    } else {
                        duration = -1.0;
                    }
                    // A lower duration replaces the running origin best; -1 means none has been
                    // found yet.
                    if (duration != -1.0 && (duration < originDuration || originDuration == -1.0)) {
                        originIndex = i;
                        originDuration = duration;
                    }
                    if (externalRows.size() > i) {
                        List<MPDistanceMatrixResponse.DistanceMatrixElement> externalElements = externalRows.get(i).getElements();
                        if (externalElements != null
                                && (externalElements.size() > j && externalElements.get(j).getStatus().equals("OK"))) {
                            externalElements.get(j).getDuration();
                        }
                    }
                    double secondDuration;
                    if (secondVenueRows.size() > j
                            && secondVenueRows.get(j).getElements().get(0).getStatus().equals("OK")) {
                        secondDuration = secondVenueRows.get(j).getElements().get(0).getDuration();
                    } else {
                        secondDuration = -1.0;
                    }
                    if (secondDuration == -1.0 && secondVenueRows.size() > j) {
                        for (MPDistanceMatrixResponse.DistanceMatrixElement element : secondVenueRows.get(j).getElements()) {
                            if (element.getStatus().equals("OK") && secondDuration > element.getDuration()) {
                                secondDuration = element.getDuration();
                            }
                        }
                    }
                    // A lower end-venue duration replaces the running destination best.
                    if (secondDuration != -1.0 && (secondDuration < destinationDuration || destinationDuration == -1.0)) {
                        destinationIndex = j;
                        destinationDuration = secondDuration;
                    }
                }
                // Only pairs with both venue sides known are priced, and the external cell for the
                // pair must also be OK.
                if (originDuration >= 0.0 && destinationDuration >= 0.0) {
                    externalDuration = -1.0;
                    if (externalRows.size() > originIndex) {
                        List<MPDistanceMatrixResponse.DistanceMatrixElement> externalElements = externalRows.get(originIndex).getElements();
                        if (externalElements != null && externalElements.size() > destinationIndex
                                && externalElements.get(destinationIndex).getStatus().equals("OK")) {
                            externalDuration = externalElements.get(destinationIndex).getDuration();
                        }
                    }
                    double totalDuration = destinationDuration + externalDuration + originDuration;
                    if (externalDuration >= 0.0 && totalDuration < bestDuration) {
                        bestOriginIndex = originIndex;
                        bestDestinationIndex = destinationIndex;
                        bestDuration = totalDuration;
                    }
                }
            }

            // No pair could be priced, so the method returns code 9.
            if (bestOriginIndex < 0 || bestDestinationIndex < 0) {
                MPDebugLog.LogW(logTag,
                        "Unable to parse the given matrices. Not able to give a proper response from matrixResultReceiver");
                routeLock.unlock();
                return 9;
            }

            destinationEntry = (EntryPoint) originEntryPoints.get(bestOriginIndex);
            originEntry = (EntryPoint) destinationEntryPoints.get(bestDestinationIndex);
            MPPoint originEntryLocation = ((EntryPoint) originEntryPoints.get(bestOriginIndex)).point;
            MPPoint destinationEntryLocation = ((EntryPoint) destinationEntryPoints.get(bestDestinationIndex)).point;
            // Requests three segments: inside the start graph with isStart true, between the two
            // entry points through the provider, and inside the end graph, the last two with
            // isStart false. combineRouteResults stores them as venueRoute, externalRoute and
            // secondVenueRoute, and merges them once all three exist.
            queryRouteSegment(startLocation, originEntryLocation, originGraphId, true, waypoints, isDeparture);
            queryRouteSegment(originEntryLocation, destinationEntryLocation, null, false, waypoints, isDeparture);
            queryRouteSegment(destinationEntryLocation, endLocation, destinationGraphId, false, waypoints, isDeparture);
        }

        // Reached after storing a partial matrix or after sending the segment requests.
        routeLock.unlock();
        return 0;
    }

    /**
     * Handles single-request routes. With a graph id it uses RouteRequest when online; offline it
     * calculates locally from the graph and route data, queuing until route data exists. Without a
     * graph id it uses the map provider's directions service, but only when online. Results go
     * straight to notifyRouteResult, and a missing provider stops here after getMapProvider has
     * reported it.
     */
    public void queryVenueRoute(MPPoint startLocation, MPPoint endLocation, String graphId, List waypoints, Boolean isDeparture) {
        MPIMapProvider provider = getMapProvider();
        if (provider != null) {
            RouteRequest client = new RouteRequest(language, provider.getDistanceMatrixService());
            RouteCalculator calculator = new RouteCalculator();
            if (graphId != null) {
                if (NetworkUtils.isConnected()) {
                    client.setTravelMode(travelMode);
                    Date time = departureTime;
                    if (time != null) {
                        // The time direction comes from the instance flag, while requestRoute
                        // receives the isDeparture argument.
                        client.setDepartureTime(time, this.isDeparture);
                    }
                    for (String wayType : avoidWayTypes) {
                        client.addAvoid(wayType);
                    }
                    for (String wayType : excludeWayTypes) {
                        client.addExclude(wayType);
                    }
                    client.setListener(this::notifyRouteResult);
                    client.requestRoute(startLocation, endLocation, graphId, waypoints, isDeparture);
                    return;
                }
                // Offline calculation needs route data, so the request is queued and setRouteData
                // replays it.
                if (routeData == null) {
                    routeDataReadyListeners.add(error -> queryVenueRouteWhenReady(startLocation, endLocation, graphId, waypoints, isDeparture, error));
                    return;
                }
                // The offline calculator always uses walking mode, whatever travelMode is set to.
                calculator.setFloorData(graphData);
                calculator.setNodeGroup(routeData);
                calculator.setTravelMode("WALKING");
                for (String wayType : avoidWayTypes) {
                    calculator.addAvoidWayType(wayType);
                }
                for (String wayType : excludeWayTypes) {
                    calculator.addExcludeWayType(wayType);
                }
                calculator.setRouteListener(this::notifyRouteResult);
                calculator.calculateRoute(startLocation, endLocation, graphId);
                return;
            }
            // When offline with no graph id, no request is made and nothing is reported.
            if (NetworkUtils.isConnected()) {
                provider.getDirectionsService().query(startLocation, endLocation, buildConfig(), this::notifyRouteResult);
            }
        }
    }

    /**
     * Follows the same branches as queryVenueRoute, but for one segment of a multi-segment route.
     * Replies go to listener objects built with this service, graphId and isStart, the values
     * combineRouteResults needs to place the segment. The request language here is "en".
     */
    public void queryRouteSegment(MPPoint startLocation, MPPoint endLocation, String graphId, boolean isStart, List waypoints, Boolean isDeparture) {
        MPIMapProvider provider = getMapProvider();
        if (provider == null) {
            return;
        }
        RouteRequest client = new RouteRequest("en", provider.getDistanceMatrixService());
        RouteCalculator calculator = new RouteCalculator();
        if (graphId != null) {
            if (NetworkUtils.isConnected()) {
                client.setTravelMode(travelMode);
                Date time = departureTime;
                if (time != null) {
                    client.setDepartureTime(time, this.isDeparture);
                }
                for (String wayType : avoidWayTypes) {
                    client.addAvoid(wayType);
                }
                for (String wayType : excludeWayTypes) {
                    client.addExclude(wayType);
                }
                client.setListener(new DirectionsRouteDispatcher(this, graphId, isStart));
                client.requestRoute(startLocation, endLocation, graphId, waypoints, isDeparture);
                return;
            }
            // Queued until route data arrives; the replay goes through queryAfterRouteDataReady.
            if (routeData == null) {
                routeDataReadyListeners.add(error -> queryAfterRouteDataReady(startLocation, endLocation, graphId, waypoints, isDeparture, error));
                return;
            }
            calculator.setFloorData(graphData);
            calculator.setNodeGroup(routeData);
            calculator.setTravelMode("WALKING");
            for (String wayType : avoidWayTypes) {
                calculator.addAvoidWayType(wayType);
            }
            for (String wayType : excludeWayTypes) {
                calculator.addExcludeWayType(wayType);
            }
            calculator.setRouteListener(new DirectionsRouteDispatcher(this, graphId, isStart));
            calculator.calculateRoute(startLocation, endLocation, graphId);
            return;
        }
        if (NetworkUtils.isConnected()) {
            // External segments use DirectionsRouteRelay, rather than the dispatcher used for
            // graph segments.
            provider.getDirectionsService().query(startLocation, endLocation, buildConfig(), new DirectionsRouteRelay(this, graphId, isStart));
            return;
        }
        // When offline with no graph id, the segment is only logged, and combineRouteResults is
        // never reached for it.
        MPDebugLog.LogE(logTag, "Could not resolve directions!");
    }

    /**
     * Returns the id of the first graph, in graph-list order, whose area contains the point and
     * which a known venue owns, so overlapping graphs resolve to the earliest. It returns null for
     * a null point, no match or no venues. With missing graph data it throws in developer mode and
     * returns null otherwise.
     */
    public String getGraphId(MPPoint location) {
        if (location != null) {
            if (graphData == null) {
                if (MPDebugLog.isDeveloperMode()) {
                    throw new QuadaRixException("MPDirectionsService.getGraphId(): Graph data hasn't been set");
                } else {
                    return null;
                }
            }

            RouteGraphData[] floorData = graphData.getGraphs();

            if (floorData == null) {
                if (MPDebugLog.isDeveloperMode()) {
                    throw new QuadaRixException("MPDirectionsService.getGraphId(): Graph data hasn't been set");
                } else {
                    return null;
                }
            }

            MPVenueCollection venues = QuadaRix.getVenues();
            for (RouteGraphData rgd : floorData) {
                if (rgd.isInsideArea(location)) {
                    String buildingFloorKey = rgd.getGraphId();
                    if (venues != null && venues.getVenueByGraphId(buildingFloorKey) != null) {
                        return buildingFloorKey;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up a graph's accessible nodes for a travel mode, sorts them by distance to location
     * for vehicle codes 0 and 1, and caps the count. Example: 30 nodes with a limit of 25 returns
     * the first 25 as a subList view, while 12 nodes returns all 12. It returns null for a null
     * graph id or when the calculator returns none.
     */
    public List getEntryPoints(String floorId, String travelMode, MPPoint location, int entryPointLimit) {
        RouteCalculator calc = new RouteCalculator();
        calc.setFloorData(graphData);
        calc.setNodeGroup(routeData);

        List<EntryPoint> entryPoints = null;

        if (floorId != null) {
            entryPoints = calc.getAccessibleNodes(floorId, travelMode);
            if (entryPoints != null) {
                int vehicle = MPTravelMode.toVehicle(travelMode);
                if (vehicle == 0 || vehicle == 1) {
                    // Collections.sort orders the list in place.
                    Collections.sort(entryPoints,
                            (o1, o2) -> compareEntryPointDistance(location, o1, o2));
                }
                if (entryPoints.size() < entryPointLimit) {
                    return entryPoints;
                }
                else {
                    return entryPoints.subList(0, entryPointLimit);
                }
            }
        }

        return null;
    }

    /**
     * The distance difference is truncated toward zero, so points less than one unit apart compare
     * as equal. For example, 3.7 and 3.2 give (int) 0.5 = 0, and because the sort is stable their
     * order is left as found.
     */
    private static int compareEntryPointDistance(MPPoint location, EntryPoint o1, EntryPoint o2) {
        double d1 = o1.point.distanceTo(location);
        double d2 = o2.point.distanceTo(location);
        return (int)(d1 - d2);
    }

    /**
     * Each call starts a new thread, so the listener runs off the caller's thread, and two quick
     * notifications may arrive in either order.
     */
    public void notifyRouteResult(MPRoute route, MIError error) {
        if (resultListener != null) {
            new Thread(() -> deliverRouteResult(route, error)).start();
        }
    }

    /**
     * Stamps the avoid list on the route and rewrites instructions at building boundaries before
     * calling the listener. A leg whose first step is inside a building gets "Walk inside
     * building" on its first step when the previous leg starts outside, and "Walk outside" on its
     * last step when the next leg starts outside. Example: legs outside, inside, outside give the
     * middle leg both texts.
     */
    private void deliverRouteResult(MPRoute route, MIError error) {
        if (route != null) {
            route.setAvoidedWayTypes(avoidWayTypes.toArray(new String[0]));
            for (int i = 0; i < route.getLegs().size(); i++) {
                MPRouteLeg leg = route.getLegs().get(i);
                // Legs without steps, or whose first step is not inside a building, are left
                // unchanged.
                if (leg.getSteps().isEmpty() || !leg.getSteps().get(0).isInsideBuilding()) continue;

                if (i != 0) {
                    MPRouteLeg prevLeg = route.getLegs().get(i-1);
                    if (prevLeg.getSteps().get(0).isOutsideOnVenue() || prevLeg.getSteps().get(0).isOutsideVenue()) {
                        leg.getSteps().get(0).setHtmlInstructions("Walk inside building");
                    }
                }
                if (i != route.getLegs().size() - 1) {
                    MPRouteLeg nextLeg = route.getLegs().get(i+1);
                    if (nextLeg.getSteps().get(0).isOutsideVenue() || nextLeg.getSteps().get(0).isOutsideOnVenue()) {
                        leg.getSteps().get(leg.getSteps().size() - 1).setHtmlInstructions("Walk outside");
                    }
                }
            }
        }
        // The listener field is read when this thread runs, not when notifyRouteResult was called.
        resultListener.onRouteResult(route, error);
    }

    /**
     * combineRouteResults marks venue segments true and external segments false.
     */
    private void setLegsDeparture(MPRoute route, boolean isDeparture) {
        for (MPRouteLeg leg : route.getLegs()) {
            leg.setIsDeparture(isDeparture);
        }
    }

    /**
     * Keeps list order, so matrix index i refers to entry point i.
     */
    private List toEntryPoints(List<EntryPoint> eps) {
        ArrayList<MPPoint> retval = new ArrayList<>();
        for (EntryPoint ep : eps) {
            retval.add(ep.point);
        }
        return retval;
    }

    /**
     * A null listener makes notifyRouteResult drop results and errors.
     */
    public void setRouteResultListener(OnRouteResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Affects buildConfig and the departure time on route requests, but not the isDeparture
     * argument of query.
     */
    public void setIsDeparture(boolean isDeparture) {
        this.isDeparture = isDeparture;
    }

    /**
     * Sent as a departure or arrival time depending on the isDeparture flag; null sends no time
     * with route requests.
     */
    public void setTime(Date departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Read during query for entry-point lookup and later when replies are merged, so a change
     * while a query is pending affects how its replies are handled.
     */
    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    /**
     * Adds a way type to avoid when calculating the route.
     * @param avoid way type to avoid.
     */
    public void addAvoidWayType(String avoid) {
        avoidWayTypes.add(avoid);
    }

    /**
     * Clears the avoided way types set by addAvoidWayType(String).
     */
    public void clearAvoidWayType() {
        avoidWayTypes.clear();
    }

    /**
     * Adds a way type to exclude when calculating the route.
     * @param exclude way type to exclude
     */
    public void addExcludeWayType(String exclude) {
        excludeWayTypes.add(exclude);
    }

    /**
     * Clears the excluded way types set by addExcludeWayType(String).
     */
    public void clearExcludeWayType() {
        excludeWayTypes.clear();
    }

    /**
     * Clears all set avoided way types
     * @deprecated use clearAvoidWayType or clearExcludeWayType instead
     */
    @Deprecated
    public void clearWayType() {
        // Only the avoid list is cleared; excluded way types stay.
        clearAvoidWayType();
    }

    /**
     * Logs one directions event with the travel mode, the provider name, and comma-joined avoid,
     * exclude and user-role lists. Each list is added only when non-empty, so there is always a
     * trailing comma to remove. Example: avoid types "stairs" and "elevator" give
     * "stairs,elevator".
     */
    private void logDirectionsRequest(String graphId1, String graphId2) {
        // The event type records whether the device was online at the time of the request.
        Event eventType = NetworkUtils.isConnected() ? Event.DirectionsRequested : Event.OfflineDirectionsRequested;
        LogEvent logEvent = LogEvent.create(LogDomain.Directions, eventType).addParameter("travel_modes", travelMode);

        // getMapProvider may itself report error 20 to the listener when no MapControl is active.
        MPIMapProvider mapProvider = getMapProvider();

        if (mapProvider != null) {
            logEvent.addParameter("provider", mapProvider.getProviderName());
        } else {
            logEvent.addParameter("provider", "Unknown");
        }

        if (avoidWayTypes.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (String wayType : avoidWayTypes) {
                sb.append(wayType + ",");
            }
            sb.deleteCharAt(sb.length() -1);

            logEvent.addParameter("avoids", sb.toString());
        }

        if (excludeWayTypes.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (String wayType : excludeWayTypes) {
                sb.append(wayType + ",");
            }
            sb.deleteCharAt(sb.length() -1);

            logEvent.addParameter("excludes", sb.toString());
        }

        // Refreshes the stored roles before they are logged.
        userRoles = QuadaRix.getAppliedUserRoles();

        if (userRoles != null && userRoles.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (MPUserRole role : userRoles) {
                sb.append(role.getValue() + ",");
            }
            sb.deleteCharAt(sb.length() - 1);

            logEvent.addParameter("user_roles", sb.toString());
        }

        Logger.getInstance().log(logEvent);
    }

    /**
     * Builds the config for external directions from the avoided way types, travel mode and
     * language, with departureTime set as a departure or an arrival time according to the
     * isDeparture field. Excluded way types are not included.
     */
    public MPDirectionsConfig buildConfig() {
        MPDirectionsConfig.Builder configBuilder = new MPDirectionsConfig.Builder();

        // Add avoid way types
        for (String type : avoidWayTypes) {
            configBuilder.addAvoidedWayType(type);
        }

        configBuilder.setTravelMode(travelMode);

        if (isDeparture) {
            configBuilder.setDepartureTime(departureTime);
        }
        else {
            configBuilder.setArrivalTime(departureTime);
        }

        configBuilder.setLanguage(language);

        return configBuilder.build();
    }
    
    /**
     * A provider error ends the route with that error. Otherwise the segment goes to
     * combineRouteResults with the graph id it was requested with.
     */
    private void handleExternalRouteResult(String floorId, boolean isStart, MPRoute route, MIError error) {
        if (error != null) {
            MPDebugLog.LogE(logTag, "Could not resolve external directions");
            notifyRouteResult(null, error);
            return;
        }
        combineRouteResults(route, floorId, isStart);
    }

    /**
     * For a segment after the start, the first step's start location is labeled with the chosen
     * entry point's name. Any exception there, such as no legs, no steps or a null originEntry, is
     * ignored. The error argument is not examined, and a null route makes combineRouteResults
     * report a parse error.
     */
    private void handleVenueRouteResult(boolean isStart, String buildingId, MPRoute route, MIError error) {
        if (!isStart) {
            try {
                ((MPRouteStep) route.getLegs().get(0).getSteps().get(0)).getStartLocation().label = originEntry.name;
            } catch (Exception ignored) {
            }
        }
        combineRouteResults(route, buildingId, isStart);
    }

    /**
     * Same handling as handleVenueRouteResult, reached through the mixed-result bridge.
     */
    private void handleMixedRouteResult(boolean isStart, String buildingId, MPRoute route, MIError error) {
        if (!isStart) {
            try {
                ((MPRouteStep) route.getLegs().get(0).getSteps().get(0)).getStartLocation().label = originEntry.name;
            } catch (Exception ignored) {
            }
        }
        combineRouteResults(route, buildingId, isStart);
    }


    // Combining the external, venueA and venueB routes
    public void combineRouteResults(MPRoute route, String buildingId, boolean isStart) {
        // Held until the segment is stored and, if all segments are present, the merged route is
        // built; it is released before notifying.
        routeLock.lock();

        boolean isTransit = travelMode.equalsIgnoreCase("TRANSIT");
        boolean isVenueRoute = buildingId != null;

        // A null segment fails the whole route with a parse error; segments already stored stay in
        // their slots.
        if (route == null) {
            routeLock.unlock();
            notifyRouteResult(null, new MIError(MIErrorEnum.ROUTING_ROUTE_RESULT_PARSE_ERROR));
            return;
        }
        // Graph segments fill venueRoute, or secondVenueRoute for the non-start segment in mode 1.
        // Segments without a graph id fill externalRoute.
        if (isVenueRoute) {
            setLegsDeparture(route, true);
            if (routeMode != 0) {
                if (isStart) {
                    venueRoute = route;
                } else {
                    secondVenueRoute = route;
                }
            } else {
                venueRoute = route;
            }
        } else {
            externalRoute = route;
            setLegsDeparture(externalRoute, false);
        }
        if (routeMode == 0 && venueRoute != null && externalRoute != null) {
            MPRoute result;
            // An indoor start puts the venue legs first, and an indoor end puts the external legs
            // first. Both segments share the same isStart, so whichever arrives last produces the
            // same order.
            if (isStart) {
                List<MPRouteLeg> mergedLegs = mergeRouteLegs(venueRoute.getLegs(), externalRoute.getLegs(), true, isTransit);
                MPRoute preRoute = new MPRoute(mergedLegs, venueRoute, externalRoute);
                result = preRoute;
            } else {
                List<MPRouteLeg> mergedLegs = mergeRouteLegs(externalRoute.getLegs(), venueRoute.getLegs(), false, isTransit);
                MPRoute postRoute = new MPRoute(mergedLegs, externalRoute, venueRoute);
                result = postRoute;
            }

            // The slots are emptied so that these segments are not merged again.
            venueRoute = null;
            externalRoute = null;

            routeLock.unlock();

            notifyRouteResult(result, null);
            return;

        } else if (routeMode != 0 && venueRoute != null && externalRoute != null && secondVenueRoute != null) {
            // In mode 1, the start venue legs are merged with the external legs, then the end
            // venue legs are appended, with each seam handled by mergeRouteLegs.
            List<MPRouteLeg> preMergedLegs = mergeRouteLegs(venueRoute.getLegs(), externalRoute.getLegs(), true, isTransit);
            MPRoute preRoute = new MPRoute(preMergedLegs, venueRoute, externalRoute);

            List<MPRouteLeg> postMergedLegs = mergeRouteLegs(preMergedLegs, secondVenueRoute.getLegs(), false, isTransit);
            MPRoute postRoute = new MPRoute(postMergedLegs, preRoute, secondVenueRoute);

            venueRoute = null;
            externalRoute = null;
            secondVenueRoute = null;

            routeLock.unlock();

            notifyRouteResult(postRoute, null);
            return;
        }

        // Not all segments have arrived yet; the next arrival checks again.
        routeLock.unlock();
    }

    /**
     * Joins two leg lists at one seam: all first legs but the last, then the seam, then all second
     * legs but the first. Example: [A, B] and [C, D] give [A, B+C, D] when the seam legs are
     * combined, and [A, B, C, D] when they are kept apart. If one side is null or empty, the other
     * list is returned unchanged.
     */
    private List mergeRouteLegs(List<MPRouteLeg> firstLegs, List<MPRouteLeg> secondLegs, boolean isStart, boolean isTransit) {
        ArrayList<MPRouteLeg> mergedLegs = new ArrayList<>();
        if (CoreUtils.isNullOrEmpty(firstLegs)) {
            return secondLegs;
        } else if (CoreUtils.isNullOrEmpty(secondLegs)) {
            return firstLegs;
        }
        // Adding all items in 'firstLegs' (except last element)
        final int aSize = firstLegs.size();
        for (int i = 0; i < aSize - 1; i++) {
            mergedLegs.add(firstLegs.get(i));
        }
        MPRouteLeg leg1 = firstLegs.get(aSize - 1);
        MPRouteLeg leg2 = secondLegs.get(0);
        // The combined leg's distance and duration are sums; for example, 120 and 80 give 200.
        float distance = leg1.getDistance() + leg2.getDistance();
        float duration = leg1.getDuration() + leg2.getDuration();
        MPRouteStep lastStep = leg1.getSteps().get(leg1.getSteps().size() - 1);
        MPRouteStep firstStep = leg2.getSteps().get(0);
        if (!isTransit) {    // Not a TRANSIT route

            boolean originIsOutside = (originEntry != null && originEntry.isOutside());

            // Non-transit seam legs are combined for an indoor start, for vehicle code 0, or when
            // the origin entry is outside; otherwise both legs stay separate.
            if (isStart || MPTravelMode.toVehicle(travelMode) == 0 || originIsOutside) {
                // Combine both legs into one leg
                ArrayList<MPRouteStep> steps = new ArrayList<>();
                // The first leg's steps get the route's travel mode and blank abutters and highway
                // values, which changes the step objects of leg1 itself.
                for (MPRouteStep part: leg1.getSteps()) {
                    part.setTravelMode(travelMode);
                    part.setAbutters("");
                    part.setHighway("");
                }
                steps.addAll(leg1.getSteps());
                steps.addAll(leg2.getSteps());
                MPRouteLeg mergedLeg = new MPRouteLeg(distance, duration, leg1.getStartPoint(), leg2.getEndPoint(), steps);
                // The combined leg's first step takes the start label of the second leg's first
                // step.
                mergedLeg.getSteps().get(0).getStartLocation().label = leg2.getSteps().get(0).getStartLocation().label;
                // An indoor start keeps the first leg's start and end reasons and stop index;
                // otherwise the second leg's are kept.
                if (isStart) {
                    mergedLeg.setLegEndReason(leg1.getLegEndReason());
                    mergedLeg.setLegStartReason(leg1.getLegStartReason());
                    mergedLeg.setStopIndex(leg1.getStopIndex());
                } else {
                    mergedLeg.setLegEndReason(leg2.getLegEndReason());
                    mergedLeg.setLegStartReason(leg2.getLegStartReason());
                    mergedLeg.setStopIndex(leg2.getStopIndex());
                }
                mergedLegs.add(mergedLeg);
            } else {
                // Keep both legs as separate entities
                mergedLegs.add(leg1);
                mergedLegs.add(leg2);
            }
        } else {    // TRANSIT route
            //1: Combine legs if both are WALKING (vehicle = 0)
            if (lastStep.getTravelModeVehicle() == 0 && firstStep.getTravelModeVehicle() == 0) {
                ArrayList<MPRouteStep> steps = new ArrayList<>();
                MPRouteStep itineraryStep = new MPRouteStep();
                // For an indoor-start seam, the second leg's first step becomes a container for
                // the first leg's steps. If it has no substeps, a new WALKING step wraps leg1's
                // steps and takes its place, and leg2's steps are then added from index 1.
                // Otherwise leg1's steps are inserted at the front of its substeps.
                if (isStart) {

                    itineraryStep.setManeuver(lastStep.getManeuver());
                    itineraryStep.setAbutters(lastStep.getAbutters());

                    itineraryStep.setHighway(travelMode);
                    MPRouteStep step = firstStep;

                    List<MPRouteStep> aSteps = step.getSteps();
                    if (aSteps == null) {
                        // Add original leg into the new item...
                        itineraryStep.setTravelMode("WALKING");
                        itineraryStep.setSteps(leg1.getSteps());

                        step = itineraryStep;
                    } else {
                        // Add original leg at start of existing step collection
                        final int aStepSize = firstLegs.get(aSize - 1).getSteps().size();
                        for (int i = 0; i < aStepSize; i++) {
                            // Inserting at index i keeps leg1's step order: step 0 goes to
                            // position 0, step 1 to position 1, and so on, ahead of the existing
                            // substeps.
                            aSteps.add(i, firstLegs.get(aSize - 1).getSteps().get(i));
                        }
                        step.setSteps(aSteps);
                    }
                    steps.add(step);
                    List<MPRouteStep> bSteps = leg2.getSteps();
                    // Add all steps from step[1] and up
                    final int bSteps_length = bSteps.size();
                    for (int i = 1; i < bSteps_length; i++) {
                        steps.add(bSteps.get(i));
                    }
                } else {

                    // For other seams, the first leg's steps except its last are copied, and that
                    // last step becomes the container. If it has no substeps, a new WALKING step
                    // wraps leg2's steps; otherwise leg2's steps are appended to its substeps.
                    List<MPRouteStep> aSteps = leg1.getSteps();
                    // Add all old steps except last..
                    final int aStepSize = aSteps.size();
                    for (int i = 0; i < aStepSize - 1; i++) {
                        steps.add(aSteps.get(i));
                    }
                    itineraryStep.setManeuver(firstStep.getManeuver());
                    itineraryStep.setAbutters(firstStep.getAbutters());
                    itineraryStep.setHighway(travelMode);
                    MPRouteStep step = lastStep;

                    List<MPRouteStep> bSteps = step.getSteps();
                    if (bSteps == null) {
                        // Add original leg into the new item...
                        itineraryStep.setTravelMode("WALKING");
                        itineraryStep.setSteps(leg2.getSteps());

                        step = itineraryStep;
                    } else {
                        // Append the second leg's steps to the existing step collection
                        bSteps.addAll(leg2.getSteps());
                        step.setSteps(bSteps);
                    }
                    steps.add(step);
                }
                MPRouteLeg mergedLeg = new MPRouteLeg(distance, duration, leg1.getStartPoint(), leg2.getEndPoint(), steps);
                // Uses the same start-label rule as the non-transit join.
                mergedLeg.getSteps().get(0).getStartLocation().label = leg2.getSteps().get(0).getStartLocation().label;
                // Reasons and stop index follow the same isStart rule as the non-transit join.
                if (isStart) {
                    mergedLeg.setLegEndReason(leg1.getLegEndReason());
                    mergedLeg.setLegStartReason(leg1.getLegStartReason());
                    mergedLeg.setStopIndex(leg1.getStopIndex());
                } else {
                    mergedLeg.setLegEndReason(leg2.getLegEndReason());
                    mergedLeg.setLegStartReason(leg2.getLegStartReason());
                    mergedLeg.setStopIndex(leg2.getStopIndex());
                }

                mergedLegs.add(mergedLeg);
            } else {
                //2: Insert both legs individually to complete a full route...
                mergedLegs.add(leg1);
                mergedLegs.add(leg2);
            }
        }
        // Adding all items in 'secondLegs' (except first element)
        final int bSize = secondLegs.size();
        for (int i = 1; i < bSize; i++) {
            mergedLegs.add(secondLegs.get(i));
        }
        return mergedLegs;
    }
}
