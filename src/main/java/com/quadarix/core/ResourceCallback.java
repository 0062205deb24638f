/*
 * Receives a UrlRequest together with its response stream, HTTP status code and response text.
 */
package com.quadarix.core;

import java.io.InputStream;

interface ResourceCallback {
    void load(UrlRequest request, InputStream inputStream, int httpResponseCode, String responseText);
}
