/*
 * Callback that receives an event code and message for an identified URL request.
 */
package com.quadarix.core;

interface LayerEventCallback {
    void onEvent(UrlRequest urlRequest, String id, int event, String message);
}
