/*
 * Checks an API key in two stages: a local regex check on its format, then a server request that
 * sends the key as the solution segment of the validation URL. handleValidationResponse turns the
 * HTTP response code into either a null error (the key is valid) or an MIError. deliverResult
 * hands that result to the listener. If the caller started on the main thread, the result is
 * posted back to the UI thread; otherwise it goes to the SDK main thread. checkAuthToken uses this
 * same path.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

import java.util.HashMap;
import java.util.regex.Pattern;

public class MPApiKeyValidator {
    // API keys of solutions are alphanumeric (no special characters such as '&', '#', '!', etc.)
    // and do not contain spaces.
    public static final Pattern REGEXP_PATTERN_SOLUTION_ALIAS_VALIDITY =
            Pattern.compile("[0-9a-zA-Z]+");

    public static void checkAPIKeyValidity(String apiKey,
            OnResultReadyListener callback) {
        // This is read before any asynchronous work starts, because the response callback may run
        // on another thread; the saved flag decides where the listener is finally called.
        boolean callbackOnUiThread = MPThreadManager.isOnMainThread();
        if (!validateAPIKeyStringFormat(apiKey)) {
            deliverResult(callbackOnUiThread,
                    new MIError(100, "Invalid API key formatting"), callback);
            return;
        }

        // The key fills the {solutionId} placeholder, so key abc123 yields the platform API base
        // followed by /abc123/api/validateapikey.
        MPUriTemplate uriTemplate = new MPUriTemplate(MPSharedConfig.getPlatformApi() + "/{solutionId}/api/validateapikey");
        HashMap<String, String> templateData = new HashMap<>(1);
        templateData.put("solutionId", apiKey);
        String requestUrl = uriTemplate.generate(templateData);

        UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(requestUrl);
        UrlClient.dispatch(builder.build(), (LayerEventCallback) (r, response, responseCode, errorDescription) -> handleValidationResponse(callbackOnUiThread, callback, r, response, responseCode, errorDescription));
    }

    private static void deliverResult(boolean callbackOnUiThread, MIError result,
            OnResultReadyListener callback) {
        if (callbackOnUiThread) {
            MPThreadManager.runOnUiThread(() -> notifyResult(callback, result));
        } else {
            MPThreadManager.runOnSdkMainThread(() -> dispatchResult(callback, result));
        }
    }

    private static void notifyResult(OnResultReadyListener callback, MIError result) {
        callback.onResultReady(result);
    }

    private static void dispatchResult(OnResultReadyListener callback, MIError result) {
        callback.onResultReady(result);
    }

    private static void handleValidationResponse(boolean callbackOnUiThread,
            OnResultReadyListener callback, UrlRequest request, String response,
            int responseCode, String errorDescription) {
        // A 200 response delivers a null error, meaning the key is valid. A 401 response reuses
        // code 100, the same code as a badly formatted key. Any other code in the server-error
        // class maps to 8001, and everything else maps to 10.
        switch (responseCode) {
            case 200:
                deliverResult(callbackOnUiThread, null, callback);
                break;
            case 401:
                deliverResult(callbackOnUiThread,
                        new MIError(100, "Invalid API key"), callback);
                break;
            default:
                HttpStatusClass httpClass = HttpStatusHelper.getStatusClass(responseCode);
                if (httpClass == HttpStatusClass.SERVER_ERROR) {
                    deliverResult(callbackOnUiThread,
                            new MIError(8001, "Server error"), callback);
                } else {
                    deliverResult(callbackOnUiThread,
                            new MIError(10, "Unknown network error"), callback);
                }
                break;
        }
    }

    public static void checkAuthToken(String authToken,
            OnResultReadyListener callback) {
        checkAPIKeyValidity(authToken, callback);
    }

    public static boolean validateAPIKeyStringFormat(String apiKey) {
        // matches() must cover the whole string, so abc123 passes, while abc-123, ab c and the
        // empty string all fail.
        return REGEXP_PATTERN_SOLUTION_ALIAS_VALIDITY.matcher(apiKey).matches();
    }
}
