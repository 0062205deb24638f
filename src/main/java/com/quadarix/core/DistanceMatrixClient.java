/*
 * Requests a distance matrix for a venue over HTTP and reports the parsed result through a
 * listener. getMatrix fills a URI template with the API key, the venue id as graph id, and
 * pipe-joined origins and destinations. It then appends optional avoid, exclude and user-role
 * parameters plus a fixed version parameter, and dispatches the request through UrlClient. The
 * response comes back through a lambda to dispatchResult, which hands it to parseResponse to
 * decide the response object and error given to the callback. The user roles are fetched once, in
 * the constructor, and reused on every request.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

import java.util.HashMap;
import java.util.List;

final class DistanceMatrixClient implements MPDistanceMatrixServiceInterface {
    private final List<MPUserRole> appUserRoles;
    private final String venueId;

    public DistanceMatrixClient(String venueId){
        this.venueId = venueId;
        this.appUserRoles = QuadaRix.getAppliedUserRoles();
    }


    @Override
    public void getMatrix(List origins, List destinations,
                          List avoid, List exclude,
                          boolean originsAreCoordinates,
                          final OnDistanceMatrixResultListener callback) {

        MPUriTemplate uriTemplate = new MPUriTemplate(MPSharedConfig.getGatewayApi() + "/{solutionId}/api/distancematrix/?graphId={graphId}&origins={origins}&destinations={destinations}");

        HashMap<String, String> uriParameters = new HashMap<>(10);
        uriParameters.put("venue", venueId);
        uriParameters.put("graphId", venueId);

        // Origins and destinations share one encoding mode: with the flag set both are sent as
        // lat/lng pairs, otherwise both as location ids.
        if (originsAreCoordinates){
            uriParameters.put("origins", buildCoordinateParam(origins, true));
            uriParameters.put("destinations", buildCoordinateParam(destinations, true));
        } else {
            uriParameters.put("origins", buildCoordinateParam(origins, false));
            uriParameters.put("destinations", buildCoordinateParam(destinations, false));
        }

        uriParameters.put("solutionId", QuadaRix.getAPIKey());

        // The optional parameters are appended after template expansion, so each appears only when
        // its list is non-empty; entries are comma-joined, e.g. an avoid list of "a" and "b"
        // becomes "&avoid=a,b".
        StringBuilder uriBuilder = new StringBuilder( uriTemplate.generate( uriParameters ) );

        // Add the avoid/exclude parameter
        if (!avoid.isEmpty()){
            String avoidParameter = String.join(",", avoid);
            uriBuilder.append("&avoid=");
            uriBuilder.append(avoidParameter);
        }
        if (!exclude.isEmpty()){
            String excludeParameter = String.join(",", exclude);
            uriBuilder.append("&exclude=");
            uriBuilder.append(excludeParameter);
        }

        // Role keys are joined with commas in list order, the first written before the loop so no
        // leading separator appears; a null or empty role list adds no parameter.
        if (appUserRoles != null && !appUserRoles.isEmpty()) {
            StringBuilder appliedUserRolesBuilder = new StringBuilder();
            appliedUserRolesBuilder.append(appUserRoles.get(0).getKey());
            int appUserRoleCount = appUserRoles.size();
            for (int i = 1; i < appUserRoleCount; ++i){
                MPUserRole element = appUserRoles.get(i);
                appliedUserRolesBuilder.append(',');
                appliedUserRolesBuilder.append(element.getKey());
            }

            uriBuilder.append("&appUserRoleIds=");
            uriBuilder.append(appliedUserRolesBuilder);
        }

        uriBuilder.append( "&v=7" );

        LayerEventCallback listener = (UrlRequest request, String responseString, int responseCode, String responseHeaders)->{
            dispatchResult( callback, request, responseString, responseCode, responseHeaders );
        };

        UrlClient.dispatch( new UrlRequest.UrlRequestBuilder( uriBuilder.toString() ).build(), listener);
    }

    private void dispatchResult( final OnDistanceMatrixResultListener callback, UrlRequest request, String responseString, int responseCode, String responseHeaders ) {
        parseResponse( request, responseString, responseCode, responseHeaders, callback );
    }



    /**
     * Joins the points with '|' in list order, each as a formatted lat/lng or as its location id
     * depending on useAsCoordinates; ids a, b and c yield "a|b|c". The first element is read
     * without a size check, so an empty list throws IndexOutOfBoundsException.
     */
    private String buildCoordinateParam(List<MPPoint> points, boolean useAsCoordinates) {
        StringBuilder coordinateSB = new StringBuilder();

        if (useAsCoordinates){
            // Build string from "elements" in the point list
            // <point[0].lat:point[0].lng>|<point[1].lat:point[1].lng>|<point[2].lat:point[2].lng>
            MPPoint p = points.get(0);
            coordinateSB.append(CoreUtils.formatLatLng(p.getLat(), p.getLng()));
            int count = points.size();
            for (int i = 1; i < count; ++i){
                p = points.get(i);
                coordinateSB.append('|');
                coordinateSB.append(CoreUtils.formatLatLng(p.getLat(), p.getLng()));
            }
        } else {
            // Build string from LocationIds/Names in the point list
            // <points[0].locationId>|<point[1].locationId>|<point[2].locationId>
            coordinateSB.append(points.get(0).getLocationId());
            int count = points.size();
            for (int i = 1; i < count; ++i){
                MPPoint p = points.get(i);
                coordinateSB.append('|');
                coordinateSB.append(p.getLocationId());
            }
        }

        return coordinateSB.toString();
    }

    /**
     * Starts from error 3002 and clears it only on a usable success: a status code below 300, a
     * non-empty body, a parsed object whose status is "OK" ignoring case, and at least one matrix
     * element whose own status is "OK".
     */
    private void parseResponse(final UrlRequest request, String responseString, int responseCode, String responseHeaders, final OnDistanceMatrixResultListener callback) {

        MPDistanceMatrixResponse matrixResponse = null;
        MIError statusCodeError = new MIError(3002);

        // matrixResponse keeps its parsed value even when later checks fail, so the callback can
        // receive a parsed response together with an error.
        if (responseCode < 300 && responseString != null && !responseString.isEmpty()) {
            // Success, or there might be an error code in the returned json
            matrixResponse = MPJsonParser.parse(responseString, MPDistanceMatrixResponse.class);

            if ((matrixResponse != null) && (matrixResponse.getStatus().equalsIgnoreCase("OK"))) {

                // check how many of the "elements" that contains ok data (may be denied because of no route)
                int successCount = 0;
                int arrayCount = 0;
                List<MPDistanceMatrixResponse.Row> rows = matrixResponse.getRows();
                // With no rows the error stays 3002; with rows present it becomes null or 3006
                // from the element counts below.
                if ( rows != null && rows.size()>0 ) {

                    for(MPDistanceMatrixResponse.Row row : rows)
                    {
                        List<MPDistanceMatrixResponse.DistanceMatrixElement> elements = row.getElements();
                        if (elements != null) {

                            for( MPDistanceMatrixResponse.DistanceMatrixElement element : elements )
                            {
                                ++arrayCount;
                                if ( element.getStatus().equalsIgnoreCase("OK") ) {
                                    ++successCount;
                                }
                            }
                        }
                    }

                    // Example: a 2x2 matrix with one routable pair counts 4 elements and 1
                    // success, so the error is null; if all four elements have a non-OK status the
                    // error is 3006.
                    statusCodeError = (arrayCount > 0 && successCount > 0) ? null : new MIError(3006);
                }
            }
        }

        // A 403 overrides everything else: the callback gets no response and error 100 carrying
        // the status code.
        if (responseCode == 403){
            callback.onDistanceMatrixResult(null, new MIError(100, 403) );
        } else {
            callback.onDistanceMatrixResult(matrixResponse, statusCodeError);
        }
    }
}
