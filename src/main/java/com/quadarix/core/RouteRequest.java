/*
 * Turns a pair of map points and the request's current settings into a directions URL, sends it
 * through UrlClient, and reports either the first returned route or an MIError to the listener.
 * requestRoute first checks the cached entry. On a miss it fills the shared query map and URL
 * builder and dispatches the request, and the reply comes back through relayResponse to
 * handleResponse, which parses, caches and notifies. The setters for avoid, exclude, travel mode
 * and departure time drop the cached entry, so the next request goes to the network.
 */
package com.quadarix.core;

import com.google.gson.JsonSyntaxException;
import com.quadarix.core.errors.MIError;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Builds a directions URL from two points, the travel mode, stops, avoid and exclude lists and
 * user roles. The last successful result is kept and reused when a later request has the same
 * start, end, graph id, stops and optimize flag.
 */
final class RouteRequest {

    private static final String TAG = "x0";
    private final String language;
    /**
     * This map and the builder below are reset at the start of every network request, so values
     * from one call do not carry into the next.
     */
    private final HashMap queryParams = new HashMap<>(10);
    private final StringBuilder urlBuilder = new StringBuilder();
    private final MPDistanceMatrixServiceInterface distanceMatrixService;
    /**
     * Set only through setCachedResult, after a parse that is OK and has at least one route; set
     * to null by the setters that change the URL.
     */
    private RouteResultEntry cachedResult;
    private String travelMode = "WALKING";
    private Date departureTime;
    private boolean isDeparture;
    private String graphId;
    /**
     * Copy of the stops from the last request that reached the network; the cache check compares
     * the next call's stops against it.
     */
    private List stops;
    private Boolean optimize;

    /**
     * Read once when this object is created; the key of each role is sent in appUserRoleIds.
     */
    private final List<MPUserRole> appliedUserRoles = QuadaRix.getAppliedUserRoles();
    private final List<String> avoidList = new ArrayList<>();
    private final List<String> excludeList = new ArrayList<>();

    OnRouteResultListener listener;

    public RouteRequest(final String language, final MPDistanceMatrixServiceInterface distanceMatrixService) {
        this.language = language;
        this.distanceMatrixService = distanceMatrixService;
    }

    public void addAvoid(final String avoidMode) {
        avoidList.add(avoidMode);

        cachedResult = null;
    }

    public void setTravelMode(final String inTravelMode) {
        // The mode is replaced, and the cache dropped, only when the new mode differs ignoring
        // case; a null mode is ignored.
        if (inTravelMode != null && !travelMode.equalsIgnoreCase(inTravelMode)) {
            travelMode = inTravelMode;
            cachedResult = null;
        }
    }

    public void setListener(final OnRouteResultListener listener) {
        this.listener = listener;
    }

    public void requestRoute(final MPPoint from,
                             final MPPoint to,
                             final String inGraphId,
                             final List stops,
                             final Boolean optimize) {

        MPDebugLog.Assert(from != null, "from != null");
        MPDebugLog.Assert(to != null, "to != null");
        // Besides the debug asserts, a missing point is reported to the listener as error 3007 and
        // no request is made.
        if (from == null || to == null) {
            if (listener != null)
                listener.onRouteResult(null, new MIError(3007));
            return;
        }

        // A cached result is matched on start and end points, graph id, stops and optimize.
        if (cachedResult != null && from.equals(cachedResult.getStart()) && to.equals(cachedResult.getEnd())
                && Objects.equals(inGraphId, cachedResult.getToName()) && Objects.equals(stops, this.stops) && Objects.equals(optimize, this.optimize)) {
            // Reuse is refused only when the entry's to-name is null, its from-name is TRANSIT
            // ignoring case, and the entry is at least 60000 ms old; in that case control falls
            // through to a new request.
            final boolean toNameIsNull = cachedResult.getToName() == null;
            final boolean fromNameIsTransit = cachedResult.getFromName().equalsIgnoreCase("TRANSIT");
            // Cached transit results are only reused for one minute
            if (!toNameIsNull || !fromNameIsTransit
                    || System.currentTimeMillis() - cachedResult.getTimestamp() < 60000) {
                MPDebugLog.LogD(TAG, "Routing query(): Returning a cached value");
                deliverResult(cachedResult.getResult());
                return;
            }
        }

        this.graphId = inGraphId;
        // Stops are copied so that later changes to the caller's list do not alter the next cache
        // comparison.
        this.stops = stops != null ? new ArrayList(stops) : null;
        this.optimize = optimize;

        MPUriTemplate urlTemplate = new MPUriTemplate(MPSharedConfig.getGatewayApi() + "/{solutionId}/api/directions/{graphId}?origin={fromLat},{fromLng},{fromLevel}&destination={toLat},{toLng},{toLevel}&mode={mode}&language={language}");
        queryParams.clear();
        queryParams.put("solutionId", QuadaRix.getAPIKey());
        queryParams.put("graphId", inGraphId);
        queryParams.put("fromLat", CoreUtils.formatDouble(from.getLat()));
        queryParams.put("fromLng", CoreUtils.formatDouble(from.getLng()));
        // Floor indexes are rounded to whole levels, e.g. 1.6 becomes 2 and 1.4 becomes 1.
        queryParams.put("fromLevel", Integer.toString(Math.round(from.getFloorIndex())));
        queryParams.put("toLat", CoreUtils.formatDouble(to.getLat()));
        queryParams.put("toLng", CoreUtils.formatDouble(to.getLng()));
        queryParams.put("toLevel", Integer.toString(Math.round(to.getFloorIndex())));
        // The mode is sent lowercase, e.g. TRANSIT becomes transit.
        queryParams.put("mode", travelMode.toLowerCase(Locale.ROOT));
        queryParams.put("language", language);

        urlBuilder.setLength(0);
        urlBuilder.append(urlTemplate.generate(queryParams));

        // Each stop becomes lat,lng,floor and the stops are joined with a pipe, e.g. stops on
        // floors 0 and 1 give &stops=lat1,lng1,0|lat2,lng2,1.
        if (stops != null && !stops.isEmpty()) {
            final List<String> stopStrings = new ArrayList<>();
            for (final MPPoint point : (List<MPPoint>) stops) {
                final String formatString = CoreUtils.formatDouble(point.getLat())
                        + ","
                        + CoreUtils.formatDouble(point.getLng())
                        + ","
                        + Math.round(point.getFloorIndex());
                stopStrings.add(formatString);
            }
            urlBuilder.append("&stops=");
            urlBuilder.append(String.join("|", stopStrings));
        }
        if (optimize != null) {
            urlBuilder.append("&optimize=");
            urlBuilder.append(optimize);
        }
        // Avoid and exclude values are sent comma-joined in insertion order, with any duplicates
        // sent as given.
        if (!avoidList.isEmpty()) {
            final String avoidString = String.join(",", avoidList);
            urlBuilder.append("&avoid=");
            urlBuilder.append(avoidString);
        }
        if (!excludeList.isEmpty()) {
            final String excludeString = String.join(",", excludeList);
            urlBuilder.append("&exclude=");
            urlBuilder.append(excludeString);
        }
        // Role keys are joined by commas with no trailing separator, e.g. keys a, b and c give
        // appUserRoleIds=a,b,c.
        if (appliedUserRoles != null && appliedUserRoles.size() > 0) {
            final StringBuilder ids = new StringBuilder();
            ids.append(appliedUserRoles.get(0).getKey());
            for (int i = 1, n = appliedUserRoles.size(); i < n; ++i) {
                ids.append(',');
                ids.append(appliedUserRoles.get(i).getKey());
            }
            urlBuilder.append("&appUserRoleIds=");
            urlBuilder.append(ids.toString());
        }

        // Only transit requests carry a time. A time already in the past is replaced in the field
        // by the current time, so later requests keep that value. It is sent as epoch
        // milliseconds, under departure_time or arrival_time depending on isDeparture.
        if (travelMode.equalsIgnoreCase("TRANSIT") && departureTime != null) {
            final Date currDate = new Date(System.currentTimeMillis());
            if (departureTime.before(currDate)) {
                departureTime = currDate;
            }
            final String departureTimestamp = Long.toString(departureTime.getTime());
            if (isDeparture) {
                urlBuilder.append("&departure_time=");
                urlBuilder.append(departureTimestamp);
            } else {
                urlBuilder.append("&arrival_time=");
                urlBuilder.append(departureTimestamp);
            }
        }
        urlBuilder.append("&v=7");

        final UrlRequest req = new UrlRequest.UrlRequestBuilder(urlBuilder.toString()).build();

        // The callback runs handleResponse with the from and to points captured here, and those
        // points become the cache entry's points.
        UrlClient.dispatch(req, (LayerEventCallback) (r1, response, responseCode, responseMessage) -> relayResponse(req, from, to, r1, response, responseCode, responseMessage));
    }

    private void relayResponse(final UrlRequest req, final MPPoint from, final MPPoint to, final UrlRequest r1, final String response, final int responseCode, final String responseMessage) {
        handleResponse(req, response, responseCode, from, to);
    }

    public void addExclude(final String excludeName) {
        excludeList.add(excludeName);

        cachedResult = null;
    }

    public void setDepartureTime(final Date departureTime, final boolean isDeparture) {
        this.departureTime = departureTime;
        this.isDeparture = isDeparture;
        cachedResult = null;
    }

    /**
     * Used for cache hits; sends the first route with the current avoid list attached, or error
     * 3006 when the result holds no routes.
     */
    private void deliverResult(final MPRouteResult result) {
        if (result != null && result.getRoutes() != null && result.getRoutes().size() > 0) {
            final MPRoute route = result.getRoutes().get(0);
            if (listener != null && route != null) {
                route.setAvoidList((String[]) avoidList.toArray(new String[0]));
                listener.onRouteResult(route, null);
            }
        } else if (listener != null) {
            listener.onRouteResult(null, new MIError(3006));
        }
    }

    public void setCachedResult(final RouteResultEntry cachedResult) {
        this.cachedResult = cachedResult;
    }

    /**
     * Outcomes: 3009 with the parser message on malformed JSON; 3002 when parsing yields null;
     * 3001 with the status and errorMessage for a non-OK status; 3006 for OK with no routes; 3001
     * with the HTTP code for a non-200 or empty reply.
     */
    private void handleResponse(final UrlRequest r, final String response, final int responseCode, final MPPoint from, final MPPoint to) {
        if (responseCode == HttpURLConnection.HTTP_OK && response != null && !response.isEmpty()) {
            final MPRouteResult result;
            try {
                result = MPJsonParser.parse(response, MPRouteResult.class);
            } catch (final JsonSyntaxException e) {
                if (listener != null)
                    listener.onRouteResult(null, new MIError(3009, e.getMessage()));
                return;
            }
            if (result == null) {
                if (listener != null)
                    listener.onRouteResult(null, new MIError(3002));
            } else {
                final String status = result.getStatus();
                if (status.equalsIgnoreCase("OK")) {
                    final List<MPRoute> routes = result.getRoutes();
                    if (routes.size() > 0) {
                        final MPRoute route = routes.get(0);
                        // The entry is cached before the listener check, so it is stored even when
                        // nobody is listening. It is keyed on this call's points, travel mode and
                        // graph id.
                        setCachedResult(new RouteResultEntry(result, from, to, System.currentTimeMillis(), travelMode, graphId));
                        if (listener != null) {
                            if (route != null) {
                                route.setAvoidList((String[]) avoidList.toArray(new String[0]));
                            }
                            // Legs of a freshly fetched route are marked as coming from the
                            // network; cached replays through deliverResult skip this step.
                            for (final MPRouteLeg leg : route.getLegs()) {
                                leg.setFromNetwork(true);
                            }
                            listener.onRouteResult(route, null);
                        }
                    } else if (listener != null)
                        listener.onRouteResult(null, new MIError(3006));
                } else if (listener != null) {
                    final String errorMsg = status + ": " + result.errorMessage;
                    listener.onRouteResult(null, new MIError(3001, errorMsg));
                }
            }
        } else {
            MPDebugLog.LogE(TAG, "query() - ERROR -> result: " + response + ", status: " + responseCode);
            if (listener != null)
                listener.onRouteResult(null, new MIError(3001, responseCode));
        }
    }
}
