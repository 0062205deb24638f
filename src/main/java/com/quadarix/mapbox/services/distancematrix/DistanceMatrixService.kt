/*
 * Fetches a driving distance and duration matrix from the Mapbox Directions Matrix API and reports
 * it through an OnDistanceMatrixResultListener. getMatrix joins origins and destinations into one
 * coordinate list, builds the URL, and hands it to startRequest, which runs the blocking OkHttp
 * call on a new thread. executeRequest passes the body and status to handleResponse, which either
 * parses the body into a DistanceMatrixResponse or produces an MIError. Because of this, the
 * listener is called on that background thread. The client field is shared state that startRequest
 * sets before each thread starts.
 */
package com.quadarix.mapbox.services.distancematrix

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonSyntaxException
import com.quadarix.core.MPDebugLog
import com.quadarix.core.MPDistanceMatrixServiceInterface
import com.quadarix.core.MPJsonParser
import com.quadarix.core.MPPoint
import com.quadarix.core.MPUriTemplate
import com.quadarix.core.OnDistanceMatrixResultListener
import com.quadarix.core.errors.MIError
import com.quadarix.mapbox.services.HttpClient
import com.quadarix.mapbox.services.HttpResultListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import kotlin.math.max

internal class DistanceMatrixService(private val mApiKey: String) : MPDistanceMatrixServiceInterface {
    /**
     * buildCoordinates fills the coordinates placeholder, and the annotations parameter requests
     * both the distance and duration tables.
     */
    private val matrixUrlTemplate: String = "https://api.mapbox.com/directions-matrix/v1/mapbox/driving/{coordinates}?annotations=distance,duration"
    private var client: OkHttpClient? = null

    override fun getMatrix(origins: List<MPPoint>, destinations: List<MPPoint>, avoids: List<String>, excludes: List<String>, insideOut: Boolean, listener: OnDistanceMatrixResultListener) {
        // Both lists must be non-empty. This check also guarantees that buildCoordinates has an
        // element at positions[0].
        if (origins.isEmpty() || destinations.isEmpty()) {
            listener.onDistanceMatrixResult(null, MIError(3008, "Origins or destinations lists for distance matrix query was empty!"))
            return
        }

        val template = MPUriTemplate(matrixUrlTemplate)
        val placeholders = HashMap<String, String>()
        // Origins come first, so origin i sits at index i and destination j sits at origins.size +
        // j.
        val positions = arrayListOf<MPPoint>()
        positions.addAll(origins)
        positions.addAll(destinations)
        placeholders["coordinates"] = buildCoordinates(positions)

        // The sources parameter lists every origin index and the destinations parameter every
        // destination index. For example, 3 origins and 2 destinations give
        // "&sources=0;1;2&destinations=3;4".
        val url = (template.generate(placeholders)
                + "&sources="
                + (0 until origins.size).joinToString(";")
                + "&destinations="
                + (origins.size until positions.size).joinToString(";")
                + "&access_token="
                + mApiKey)

        startRequest(url) { content, status ->
            handleResponse(content, status, listener)
        }
    }

    /**
     * Runs the same parsing and error mapping as a real response, using the given content and
     * status, with no network call.
     */
    fun testHandleResponse(content: String?, status: Int, listener: OnDistanceMatrixResultListener) {
        handleResponse(content, status, listener)
    }

    private fun handleResponse(content: String?, status: Int, listener: OnDistanceMatrixResultListener) {
        // Only a 2xx status with a non-empty body is parsed. For example, a 404, or a 200 with an
        // empty body, both end as error 3008 carrying the status code.
        if (status in 200..299 && !content.isNullOrEmpty()) {
            val response: DistanceMatrixResponse?
            try {
                response = MPJsonParser.parse(content, DistanceMatrixResponse::class.java)
            } catch (e: JsonSyntaxException) {
                // Malformed JSON becomes error 3010, using the Gson exception message as its text.
                listener.onDistanceMatrixResult(null, e.message?.let { MIError(3010, it) })
                return
            }
            // If the parser returns null, the listener receives a null result together with a null
            // error.
            listener.onDistanceMatrixResult(response?.toMPDistanceMatrixResponse(), null)
            return
        }

        listener.onDistanceMatrixResult(null, MIError(3008, "Response status code: $status"))
    }

    private fun startRequest(url: String, listener: HttpResultListener) {
        // This field is overwritten on every request, and executeRequest reads it later from the
        // new thread.
        client = HttpClient.getClient()
        val request: Request = Request.Builder()
            .url(url)
            .build()
        // A plain thread keeps the blocking execute call off the caller's thread.
        Thread { executeRequest(request, listener) }.start()
    }

    private fun executeRequest(request: Request, listener: HttpResultListener) {
        val response: Response? = try {
            // The response stays null when the client is null or the call throws an IOException.
            client?.let { FirebasePerfOkHttpClient.execute(it.newCall(request)) }
        } catch (e: IOException) {
            null
        }

        // use closes the response once the body has been read or the read has failed.
        val handled = response?.use {
            MPDebugLog.LogI(TAG, "Response from: ${it.request.url} ResponseCode : ${it.code}")

            val body = try {
                it.body?.string()
            } catch (e: IOException) {
                // A body that fails to read yields null here, so it is treated the same way as a
                // failed call.
                return@use null
            }
            listener.onResult(body, it.code)
        }

        // No client or a failed call
        if (handled == null) {
            // For getMatrix this ends as error 3008 with the message "Response status code: 400".
            listener.onResult(null, 400)
        }
    }

    /**
     * Joins the positions into "lng,lat" pairs separated by ';', so two points give "a,b;c,d".
     */
    private fun buildCoordinates(positions: List<MPPoint>): String {
        val builder = StringBuilder()
        val point = positions[0]
        builder.append(
            formatCoordinate(point.lng, point.lat))
        for (i in 1 until positions.size) {
            val point = positions[i]
            builder.append(';')
            builder.append(formatCoordinate(point.lng, point.lat))
        }
        return builder.toString()
    }

    private fun formatCoordinate(lat: Double, lng: Double): String {
        // The caller passes longitude first, so the first number is the longitude. Locale.ROOT
        // keeps '.' as the decimal separator: for example, 10.5 and 55.25 give
        // "10.50000000,55.25000000".
        return String.format(Locale.ROOT, "%.8f,%.8f", lat, lng)
    }
    companion object {
        private const val TAG = "DistanceMatrixService"
    }
}
