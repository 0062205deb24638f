/*
 * Serves two roles through one Object field: as a camera-change callback it forwards events to a
 * debug options controller, and as the transport's sender it posts a gzip-compressed JSON log
 * batch and turns the HTTP reply into a status, redirect URL and wait time. The sender opens a
 * POST connection, encodes the request body through the backend's JSON encoder into a gzip stream,
 * then reads the status code. Failures while opening the output stream or writing become 500 or
 * 400 responses; later failures propagate as IOException.
 */
package com.mapbox.maps.debugoptions;

import android.util.Log;

import com.mapbox.maps.CameraChangedCoalesced;
import com.mapbox.maps.CameraChangedCoalescedCallback;

import d8.Logging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import pc.EncodingException;

import app.numeric.JsonDataEncoderBuilder;
import app.numeric.JsonValueObjectEncoderContext;
import app.numeric.d_2;

import com.mapbox.maps.debugoptions.CctTransportBackend;

import y7.BatchedLogRequest;
import y7.LogResponse;

public final class CameraChangedOrSendCallback implements CameraChangedCoalescedCallback {

    /**
     * Holds either a CctTransportBackend or a DebugOptionsController; send and run each cast it to
     * their own type, so calling the method for the other role throws ClassCastException.
     */
    public final Object backend;

    public CameraChangedOrSendCallback(Object backend) {
        this.backend = backend;
    }

    public CctTransportBackend.HttpResponse send(CctTransportBackend.HttpRequest request) throws IOException {
        CctTransportBackend cctTransportBackend = (CctTransportBackend) this.backend;

        URL url = request.a;

        String tag = "TRuntime.".concat("CctTransportBackend");

        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms (30 seconds); the read timeout comes from the
        // backend's g field.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(cctTransportBackend.g);
        conn.setDoOutput(true);
        // Redirects are not followed here; a 301, 302 or 307 is handed back with its Location URL
        // so the caller decides what to do.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.3.0"));
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Encoding", "gzip");

        // The API key header is sent only when the request carries a key; a null key leaves it
        // out.
        String apiKey = request.c;
        if (apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        CctTransportBackend.HttpResponse response;

        // The nested try blocks close the gzip stream and then the connection stream even when
        // encoding fails, and attach any close failure to the original error as suppressed.
        try {
            OutputStream conOut = conn.getOutputStream();

            try {
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(conOut);

                try {
                    d_2 encoder = cctTransportBackend.a;
                    BatchedLogRequest requestBody = request.b;
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                    JsonDataEncoderBuilder encoderBuilder = encoder.a;
                    JsonValueObjectEncoderContext encoderContext = new JsonValueObjectEncoderContext(
                            writer, encoderBuilder.a, encoderBuilder.b, encoderBuilder.c, encoderBuilder.d);
                    encoderContext.h(requestBody);
                    encoderContext.j();
                    encoderContext.b.flush();
                } catch (Throwable encodeError) {
                    try {
                        gzipOutputStream.close();
                    } catch (Throwable closeError) {
                        encodeError.addSuppressed(closeError);
                    }

                    throw encodeError;
                }

                // Closing the gzip stream writes its trailer, so it has to happen before the
                // response code is read, or the body sent would be incomplete.
                gzipOutputStream.close();
            } catch (Throwable writeError) {
                try {
                    if (conOut != null) {
                        conOut.close();
                    }
                } catch (Throwable closeError) {
                    writeError.addSuppressed(closeError);
                }

                throw writeError;
            }

            if (conOut != null) {
                conOut.close();
            }
        } catch (ConnectException | UnknownHostException connectError) {
            Logging.b("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
            return new CctTransportBackend.HttpResponse(500, null, 0L);
        } catch (EncodingException encodingError) {
            Logging.b("CctTransportBackend", "Couldn't encode request, returning with 400", encodingError);
            return new CctTransportBackend.HttpResponse(400, null, 0L);
        } catch (IOException ioError) {
            Logging.b("CctTransportBackend", "Couldn't encode request, returning with 400", ioError);
            return new CctTransportBackend.HttpResponse(400, null, 0L);
        }

        // Only the write phase is guarded; an IOException from reading the status or the body
        // reaches the caller.
        int responseCode = conn.getResponseCode();
        Integer statusCode = responseCode;
        String tag2 = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(tag2, 4)) {
            Log.i(tag2, String.format("Status Code: %d", statusCode));
        }

        Logging.a("CctTransportBackend", "Content-Type: %s", conn.getHeaderField("Content-Type"));
        Logging.a("CctTransportBackend", "Content-Encoding: %s", conn.getHeaderField("Content-Encoding"));
        URL redirectUrl;
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String redirect = conn.getHeaderField("Location");
            // A missing Location header makes new URL throw MalformedURLException, which
            // propagates to the caller.
            redirectUrl = new URL(redirect);
            return new CctTransportBackend.HttpResponse(responseCode, redirectUrl, 0L);
        } else if (responseCode != 200) {
            return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
        } else {
            InputStream inputStream = conn.getInputStream();

            try {
                InputStream contentInputStream = inputStream;
                // The body is unzipped only when the server labels it gzip; otherwise it is read
                // as is.
                if ("gzip".equals(conn.getHeaderField("Content-Encoding"))) {
                    contentInputStream = new GZIPInputStream(inputStream);
                }

                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(contentInputStream));
                    // The parsed response supplies the wait time in milliseconds, which is stored
                    // in the result next to the 200 status.
                    long nextRequestWaitMillis = LogResponse.a(reader).a;
                    response = new CctTransportBackend.HttpResponse(responseCode, null, nextRequestWaitMillis);
                } catch (Throwable readError) {
                    if (contentInputStream != null) {
                        try {
                            contentInputStream.close();
                        } catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                    }

                    throw readError;
                }

                if (contentInputStream != null) {
                    contentInputStream.close();
                }
            } catch (Throwable streamError) {
                // Closing inputStream here also covers the case where building the gzip wrapper
                // itself failed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }

                throw streamError;
            }

            if (inputStream != null) {
                inputStream.close();
            }

            return response;
        }
    }

    @Override
    public void run(CameraChangedCoalesced cameraChangedCoalesced) {
        // Forwards each coalesced camera change to the controller's static handler.
        DebugOptionsController.a(((DebugOptionsController) backend), cameraChangedCoalesced);
    }

}
