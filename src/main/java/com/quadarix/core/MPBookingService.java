package com.quadarix.core;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quadarix.core.errors.MIError;
import de.ResponseText;

import java.util.ArrayList;
import java.util.List;

/**
 * The BookingService makes it possible to interface with the booking service
 * using {@link MPBookableQuery} and {@link MPBookingsQuery} objects. All interfacing
 * components of the Booking module use {@link MPBookableQuery} as well as
 * {@link MPBookingsQuery} objects instead of integer mappings when filtering.
 */
public class MPBookingService {
    private static MPBookingService instance;
    private String apiKey;
    private MPBookingAuthConfig authConfig;

    // class not to be instantiated publicly.
    private MPBookingService() {
    }

    /**
     * Only a 200 response is parsed, as a list of location IDs. IDs with no locally known location
     * are dropped, so the list can be shorter than the response. On any error the list is null.
     */
    private void handleLocationsResponse(OnResultAndDataReadyListener<List<MPLocation>> resultCallback, UrlRequest request, String response, int responseCode, String errorDescription) {
        List<MPLocation> locationList = null;
        MIError error = null;
        // The response is normalized before it is parsed and before it is used as error text.
        response = ResponseText.normalize(response);
        if (responseCode == 200) {
            try {
                List<String> locationIDs = MPJsonParser.parse(
                        response, new TypeToken<List<String>>() {}.getType());

                locationList = new ArrayList<>();
                for (String locationID : locationIDs) {
                    MPLocation loc = QuadaRix.getLocationById(locationID);
                    if (loc != null) {
                        locationList.add(loc);
                    }
                }
            } catch (JsonIOException | JsonSyntaxException e) {
                // A JSON parse failure gives error 7001 with the parser's message, and the list
                // stays null.
                error = new MIError(7001,
                        e.getMessage(),
                        responseCode
                );
            }
        } else {
            // Every code other than 200, including other 2xx codes, gives error 7000 with the
            // response text.
            error = new MIError(7000, response, responseCode);
        }

        resultCallback.onResult(locationList, error);
    }

    private void requestLocations(String url, OnResultAndDataReadyListener<List<MPLocation>> callback) {
        UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(url).setAuthConfig(authConfig);
        UrlClient.dispatch(builder.build(), (r, response, responseCode, errorDescription) -> handleLocationsResponse(callback, r, response, responseCode, errorDescription));
    }

    /**
     * Codes below 400 other than 200 give an empty list with no error. Codes of 400 and above give
     * a null list and error 7000.
     */
    private void handleBookingsResponse(final OnResultAndDataReadyListener<List<MPBooking>> resultCallback, UrlRequest request, String response, int responseCode, String errorDescription) {
        List<MPBooking> bookings = new ArrayList<>();
        MIError error = null;
        response = ResponseText.normalize(response);
        if (responseCode < 400) {
            if (responseCode == 200) {
                try {
                    List<MPBooking> l = MPJsonParser.parse(
                            response, new TypeToken<List<MPBooking>>() {}.getType());

                    for (MPBooking booking : l) {
                        // The location can be null when it is not loaded locally. Bookings whose
                        // builder returns null are left out of the list.
                        MPLocation location = QuadaRix.getLocationById(booking.getLocationID());

                        MPBooking.Builder builder = new MPBooking.Builder(booking);
                        MPBooking updatedBooking = builder.setLocation(location).build();
                        if (updatedBooking != null) {
                            bookings.add(updatedBooking);
                        }
                    }
                } catch (JsonIOException | JsonSyntaxException e) {
                    error = new MIError(7001,
                            e.getMessage(),
                            responseCode
                    );
                }
            }
        } else {
            bookings = null;
            error = new MIError(7000, response, responseCode);
        }

        resultCallback.onResult(bookings, error);
    }

    private void handlePerformBookingResponse(OnResultAndDataReadyListener<MPBooking> resultCallback, UrlRequest request, String response, int responseCode, String errorDescription) {
        MPBooking booking = null;
        MIError error = null;
        String normalizedResponse = ResponseText.normalize(response);
        // The response is parsed before the status code is checked, so malformed text fails with
        // 7001 even on codes the switch below does not handle.
        if (responseCode < 400) {
            MPBooking parsedBooking;
            try {
                parsedBooking = (

                        MPBooking
                        ) MPJsonParser.parse(normalizedResponse, new TypeToken<MPBooking>() {}.getType());
            } catch (JsonParseException e) {
                error = new MIError(7001, normalizedResponse, responseCode);
                resultCallback.onResult(null, error);
                return;
            }

            // Only 200, 201 and 206 are accepted. Any other code below 400, such as 204, falls
            // through with both the booking and the error null.
            switch (responseCode) {
                case 200: //- OK
                case 201: //- Created
                case 206: //- Partial content

                    if (parsedBooking != null) {
                        MPLocation location = QuadaRix.getLocationById(parsedBooking.getLocationID());

                        MPBooking.Builder builder = new MPBooking.Builder(parsedBooking);
                        MPBooking updatedBooking = builder.setLocation(location).build();
                        if (updatedBooking != null) {
                            booking = updatedBooking;
                            // This break leaves the switch with the booking set and no error.
                            break;
                        }
                        error = new MIError(7001, response, responseCode);
                        break;
                    }
                    error = new MIError(7001, normalizedResponse, responseCode);
                    break;
            }
        } else {
            error = new MIError(
                    7000, normalizedResponse, responseCode);
        }

        resultCallback.onResult(booking, error);
    }

    private static void handleCancelBookingResponse(OnResultAndDataReadyListener<MPBooking> resultCallback, UrlRequest request, String response, int responseCode, String errorDescription) {
        MIError error = null;
        MPBooking booking = null;
        // 200 and 204 are both treated as success and the body is parsed. Every other code gives
        // error 7000 with only the status code.
        switch (responseCode) {
            case 200: //- OK
            case 204: // No content (success)
                try {
                    booking = (

                            MPBooking
                            ) MPJsonParser.parse(response, MPBooking.class);
                } catch (JsonParseException e) {
                    error = new MIError(7001, e.getMessage(), responseCode);
                }
                break;
            default:
                error = new MIError(7000, responseCode);
        }

        resultCallback.onResult(booking, error);
    }

    /**
     * Get the singleton instance of the {@link MPBookingService}.
     */
    public static MPBookingService getInstance() {
        if (instance == null) {
            //Double-checked synchronization to prevent unnecessary synchronization
            //which leaves the code snippet only to be executed
            //during service initialization.
            synchronized (MPBookingService.class) {
                if (instance == null) {
                    instance = new MPBookingService();
                }
            }
        }
        return instance;
    }

    /**
     * Cancel a booking and remove it from the system.
     *
     * @param booking  The {@link MPBooking} to cancel.
     * @param callback an {@link OnResultAndDataReadyListener} instance whose {@link OnResultAndDataReadyListener#onResult}
     *                 callback will be invoked with the results of the operation.
     */
    public void cancelBooking(MPBooking booking,
            OnResultAndDataReadyListener<MPBooking> callback) {
        String url = BookingUrls.cancelBookingUrl(booking, getApiKey());

        UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(url).setMethod(UrlRequest.HttpMethod.DELETE).setAuthConfig(authConfig);
        UrlClient.dispatch(builder.build(), (r, response, responseCode, errorDescription) -> handleCancelBookingResponse(callback, r, response, responseCode, errorDescription));
    }

    /**
     * Obtain a list of {@link MPLocation}s available for booking.
     *
     * @param query    {@link MPBookableQuery} with which filtering is applied.
     * @param callback an {@link OnResultAndDataReadyListener} receiving a list of bookable {@link MPLocation}s.
     */
    public void getBookableLocations(
            MPBookableQuery query,
            OnResultAndDataReadyListener<List<MPLocation>> callback) {
        String url = BookingUrls.bookableLocationsUrl(query, getApiKey());
        // A null URL means the query could not be turned into a request. Error 7002 with status
        // 400 is reported synchronously on the caller's thread, and no request is made.
        if (url == null) {
            callback.onResult(
                    null,
                    new MIError(7002, "Invalid query object", 400)
            );
            return;
        }

        requestLocations(url, callback);
    }

    /**
     * Get filtered bookings.
     *
     * @param query    {@link MPBookingsQuery} by which bookings are filtered.
     * @param callback an {@link OnResultAndDataReadyListener} instance whose {@link OnResultAndDataReadyListener#onResult}
     *                 callback will be invoked with a list of {@link MPBooking}s.
     * @see MPBookingsQuery
     */
    public void getBookingsUsingQuery(
            MPBookingsQuery query,
            OnResultAndDataReadyListener<List<MPBooking>> callback) {
        String url = BookingUrls.bookingsUrl(query, getApiKey());
        if (url != null) {
            UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(url).setAuthConfig(authConfig);
            UrlClient.dispatch(builder.build(), (r, response, responseCode, errorDescription) -> handleBookingsResponse(callback, r, response, responseCode, errorDescription));
        } else {
            callback.onResult(null,
                    new MIError(7002, "Invalid query object", 400)
            );
        }
    }

    /**
     * Get a list of all the {@link MPLocation}s configured to use with the Booking module.
     *
     * @param callback an {@link OnResultAndDataReadyListener} instance whose {@link OnResultAndDataReadyListener#onResult}
     *                 callback will be invoked with a list of configured {@link MPLocation}s.
     */
    public void getLocationsConfiguredForBooking(
            OnResultAndDataReadyListener<List<MPLocation>> callback) {
        String url = BookingUrls.configuredLocationsUrl(getApiKey());

        // Unlike the query-based methods, this passes the URL on without a null check.
        requestLocations(url, callback);
    }

    /**
     * Book an {@link MPLocation}.
     *
     * @param booking  (Booking) contains information about the booking to perform.
     * @param callback an {@link OnResultAndDataReadyListener} instance whose {@link OnResultAndDataReadyListener#onResult}
     *                 callback will be invoked with the results of the operation.
     */
    public void performBooking(MPBooking booking,
            OnResultAndDataReadyListener<MPBooking> callback) {
        String url = BookingUrls.performBookingUrl(booking, getApiKey());
        String body = BookingUrls.bookingBody(booking);
        // With a null body, the method returns without a request and the callback is never called.
        if (body == null)
            return;

        UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(url)
                .setBody(body)
                .setContentType(UrlRequest.ContentType.JSON)
                .setMethod(UrlRequest.HttpMethod.POST)
                .setAuthConfig(authConfig);
        UrlClient.dispatch(builder.build(), (r, response, responseCode, errorDescription) -> handlePerformBookingResponse(callback, r, response, responseCode, errorDescription));
    }

    /**
     * Set the QuadaRix API key to use with the booking services.
     *
     * @param apiKey the API key to use with the booking services.
     */
    public void setApiKey(String apiKey) {
        // A null key makes getApiKey() fall back to the QuadaRix key on every request.
        this.apiKey = apiKey;
    }

    /**
     * Set the authentication config to use with the booking services.
     *
     * @param authConfig An instance of an {@link MPBookingAuthConfig} to use when making requests to the booking services.
     */
    public void setAuthConfig(MPBookingAuthConfig authConfig) {
        // The same auth config is attached to every booking request, including cancellation.
        this.authConfig = authConfig;
    }

    private String getApiKey() {
        // Use the key set for booking if there is one, otherwise the default key
        return apiKey != null ? apiKey : QuadaRix.getAPIKey();
    }
}
