/*
 * Sends HTTP requests through one shared, lazily built OkHttp client and returns results through
 * two callback styles. dispatch drops invalid URLs, posts the work to MPThreadManager and enqueues
 * the call. ResourceCallback users get the status, body stream and a checked Last-Modified value;
 * LayerEventCallback users go through handleResponse, which may write the body to the request's
 * cache file and then posts a text payload or an error code. setNetworkOptions and shutdown drop
 * the client so getHttpClient rebuilds it, setGateway changes how later requests are rewritten,
 * and openStream and fetchBytes block instead.
 */
package com.quadarix.core

import android.webkit.URLUtil
import com.quadarix.core.errors.MIError
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.UnknownHostException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Helper class for handling HTTP requests.
 */
internal object UrlClient {
    /**
     * TAG for SDK logging
     */
    private const val logTag = "g3"

    /**
     * Guards reading and writing of response payloads.
     */
    private val lock = Any()

    /**
     * The SDK global Okhttp instance.
     */
    private var httpClient: OkHttpClient? = null

    /**
     * The current gateway config, with session ID
     */
    private var gateway: GatewayConfig? = null

    /**
     *  The network options like timeouts and other OkHttp related stuff
     */
    private var networkOptions: MPNetworkOptions? = null

    /**
     * Returns whatever setNetworkOptions last stored; null means getHttpClient falls back to its
     * 60 second timeouts.
     */
    @JvmStatic
    fun getNetworkOptions(): MPNetworkOptions? = networkOptions

    /**
     * Null until setGateway runs, for example after resolveGateway gets a parsable payload;
     * buildRequest then skips URL rewriting and session headers.
     */
    @JvmStatic
    fun getGateway(): GatewayConfig? = gateway

    /**
     * Used to enable dispatching of requests in background Thread.
     */
    @JvmStatic
    fun dispatch(request: UrlRequest, callback: LayerEventCallback?) {
        // An invalid URL is dropped without calling the callback, so a caller waiting on it never
        // hears back.
        if (URLUtil.isValidUrl(request.url)) {
            // GET and DELETE take the postAsync route and POST takes postEnqueue; both routes post
            // to MPThreadManager and end in the same enqueue call, so the split changes nothing in
            // how the request is sent.
            if (request.method == UrlRequest.HttpMethod.GET || request.method == UrlRequest.HttpMethod.DELETE) {
                postAsync(request, callback)
            } else if (request.method == UrlRequest.HttpMethod.POST) {
                postEnqueue(request, callback)
            }
        }
    }

    /**
     * Used to allow dispatching of requests in background Thread.
     */
    @JvmStatic
    fun dispatch(request: UrlRequest, callback: ResourceCallback?) {
        // Same routing as the LayerEventCallback overload, but results reach the callback raw,
        // without the caching and text conversion in handleResponse.
        if (URLUtil.isValidUrl(request.url)) {
            if (request.method == UrlRequest.HttpMethod.GET || request.method == UrlRequest.HttpMethod.DELETE) {
                postAsync(request, callback)
            } else if (request.method == UrlRequest.HttpMethod.POST) {
                postEnqueue(request, callback)
            }
        }
    }

    /**
     * Change the network behaviour of Urlclient
     */
    @JvmStatic
    @Synchronized
    fun setNetworkOptions(options: MPNetworkOptions) {
        // Calls already enqueued on the old client keep its timeouts; only requests made after
        // this pick up the new options.
        networkOptions = options
        httpClient = null // rebuilt on next use
    }

    /**
     * Used to enqueue the request on a background thread
     */
    private fun postAsync(request: UrlRequest, callback: LayerEventCallback?) {
        // Building the OkHttp request and client happens on the MPThreadManager thread, not on the
        // caller's thread.
        MPThreadManager.post { enqueueAsync(request, callback) }
    }

    /**
     * Used to enqueue the request on a background thread
     */
    private fun postAsync(request: UrlRequest, callback: ResourceCallback?) {
        MPThreadManager.post { enqueueAsync(request, callback) }
    }

    /**
     * Used to enqueue the request on a background thread
     */
    private fun postEnqueue(request: UrlRequest, callback: LayerEventCallback?) {
        MPThreadManager.post { postEnqueueWrapped(request, callback) }
    }

    /**
     * Used to enqueue the request on a background thread
     */
    private fun postEnqueue(request: UrlRequest, callback: ResourceCallback?) {
        MPThreadManager.post { postEnqueueWrapped(request, callback) }
    }

    /**
     * Helper method to bundle event listener interface call with request for intermediate handling.
     *
     */
    private fun enqueueAsync(request: UrlRequest, callback: LayerEventCallback?) {
        // Routes through enqueueWithCallback so the raw ResourceCallback result is turned into
        // text and error events by handleResponse.
        enqueueWithCallback(request, callback)
    }

    /**
     * Helper method to bundle resource handler call with request for intermediate handling.
     *
     */
    private fun enqueueAsync(request: UrlRequest, callback: ResourceCallback?) {
        // Passes the ResourceCallback straight to enqueue, so the caller receives the live body
        // stream.
        enqueue(request, callback)
    }

    /**
     * Helper method to bundle event listener interface POST call with request for intermediate handling.
     *
     */
    private fun postEnqueueWrapped(request: UrlRequest, callback: LayerEventCallback?) {
        enqueueWithCallback(request, callback)
    }

    /**
     * Helper method to bundle resource handler call with request for intermediate handling.
     *
     */
    private fun postEnqueueWrapped(request: UrlRequest, callback: ResourceCallback?) {
        enqueue(request, callback)
    }

    /**
     * Execute the request & return the result to the resource listener
     */
    private fun enqueue(request: UrlRequest, callback: ResourceCallback?) {
        // Runs outside the try below, so an exception while building the request is not turned
        // into a 503 result.
        val okHttpRequest = request.buildRequest(gateway)
        try {

            // getHttpClient is synchronized, so this waits while another thread is building or
            // dropping the shared client.
            val call = getHttpClient().newCall(okHttpRequest)

            call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, ex: IOException) {
                        val errorMessage: String
                        val errorCode: Int
                        // Compares the exact class, so only a plain UnknownHostException maps to
                        // 404; any subclass falls through to the later checks.
                        if (ex.javaClass == UnknownHostException::class.java) {
                            errorCode = 404
                            errorMessage = "UnknownHostException for " + request.url
                        } else if (ex.message == "timeout") {
                            errorMessage = "Connection timed out : " + request.url
                            errorCode = 408
                        } else {
                            errorCode = 400
                            errorMessage = "Unknown error: " + ex.message
                        }
                        MPDebugLog.LogE(logTag, errorMessage)
                        // The callback gets no stream and no Last-Modified value, only the mapped
                        // code.
                        callback?.load(request, null, errorCode, null)
                    }

                    override fun onResponse(call: Call, response: Response) {

                        val responseCode: Int = response.code
                        var inputStream: InputStream? = null
                        val bodyStream = response.body
                        var lastModified: String? = null
                        val responseClass: HttpStatusClass = HttpStatusHelper.getStatusClass(responseCode)
                        // A body stream is opened only for the success class; for any other status
                        // the callback gets a null stream with the real code.
                        if (responseClass == HttpStatusClass.SUCCESS) {
                            // The request sets Accept-Encoding itself, so OkHttp does not
                            // decompress transparently, and a gzip body has to be unwrapped here.
                            var encoding = response.header("Content-Encoding")
                            inputStream = if (bodyStream != null) BufferedInputStream(bodyStream.source().inputStream()) else null
                            encoding = encoding?.lowercase(Locale.ROOT)
                            // If gzip is the content encoding, wrap the
                            // input stream in a gzip stream.
                            if (encoding != null && encoding.contains("gzip")) {
                                inputStream = GZIPInputStream(inputStream!!)
                            }
                            lastModified = response.header("Last-Modified")
                            // A Last-Modified header that HttpDates cannot parse is passed on as
                            // null, so only a parsable date can later be stored next to a cache
                            // file.
                            if (HttpDates.parseDate(lastModified) == null) {
                                lastModified = null
                            }
                            MPDebugLog.LogI(
                                logTag,
                                "Response from: " + request.url + " ResponseCode : " + responseCode
                            )
                        }
                        // The body is closed as soon as load returns, so the callback must finish
                        // reading or copying the stream before it returns.
                        callback?.load(request, inputStream, responseCode, lastModified)
                        bodyStream?.close()
                    }
                })

        } catch (e: Exception) {
            MPDebugLog.LogE(logTag, e.message)
            // Any synchronous failure while creating or enqueuing the call is reported as 503 with
            // no stream.
            callback?.load(request, null, 503, null)
        }
    }

    /**
     * Execute the request & return the result to the listener.
     */
    private fun enqueueWithCallback(request: UrlRequest, callback: LayerEventCallback?) {
        // The ResourceCallback lambda receives request, stream, code and Last-Modified, and
        // forwards them in that order; handleResponse therefore receives the Last-Modified value
        // as resultTextResponse.
        enqueue(
            request
        ) { r, s, c, d ->
            handleResponse(
                request, callback, r, s, c, d
            )
        }
    }

    /**
     * Cancels all calls, evicts idle pooled connections and drops the client.
     * A new client is created on the next request.
     */
    @JvmStatic
    @Synchronized
    fun shutdown() {
        httpClient?.apply {
            // Cancelled calls report through onFailure in enqueue, so their callbacks still run,
            // with code 400.
            dispatcher.cancelAll()
            connectionPool.evictAll()
        }

        // Dropping the reference makes the next getHttpClient call build a fresh client with the
        // current network options.
        httpClient = null
    }

    /**
     * Process the response of a request
     */
    private fun handleResponse(
        request: UrlRequest,
        resultListener: LayerEventCallback?,
        resultRequest: UrlRequest,
        resultStream: InputStream?,
        resultCode: Int,
        resultTextResponse: String?
    ) {
        // Copied to a var because writing to the cache file replaces the server code with the
        // result of saveToFile.
        var responseCode = resultCode
        val currentRequest: UrlRequest = request
        val cacheFile = currentRequest.cacheFile

        var payloadWritten = false
        val responseClass = HttpStatusHelper.getStatusClass(responseCode)

        var responseText: String? = null
        if (responseClass == HttpStatusClass.SUCCESS) {
            val canStore = isAllowedRequest(currentRequest)
            // The body goes to disk only when the request has a cache file, a stream exists and
            // isAllowedRequest passes; otherwise it is read into memory below.
            if (cacheFile != null && resultStream != null && canStore) {
                // saveToFile returns 200 or 404, so a failed write turns a successful response
                // into a 404 sent to the listener.
                responseCode = saveToFile(resultStream, cacheFile, resultTextResponse)
                payloadWritten = true
            }

            // The stream can be read only once: either it was read here, or it was saved and the
            // file is read back.
            if (!payloadWritten) {
                responseText = readStream(resultStream)
            } else {
                // When the body was saved but the cache is disabled, responseText stays null, so
                // the listener gets a 200 with no payload.
                if (currentRequest.isCacheEnabled()) {
                    try {
                        val fileStream = FileInputStream(currentRequest.cacheFile)
                        // readStream closes this file stream once it has read it.
                        responseText = readStream(fileStream)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            val finalResponseCode = responseCode
            val final_responseText = responseText


            // The listener is called later on the MPThreadManager thread with the code and the
            // Last-Modified value carried in resultTextResponse.
            resultListener?.let {
                val finalResponse = de.ResponseText.normalize(
                    final_responseText
                )
                MPThreadManager.post {
                    notifyListener(
                        it,
                        currentRequest,
                        finalResponse,
                        finalResponseCode,
                        resultTextResponse
                    )
                }
            }
        } else {
            // For a status outside the success class the listener gets a null payload with the
            // original code, for example 500.
            val finalResponseCode1 = responseCode
            resultListener?.let {
                MPThreadManager.post {
                    notifyError(
                        it,
                        currentRequest,
                        finalResponseCode1,
                        resultTextResponse
                    )
                }
            }
        }
        MPDebugLog.LogI(
            logTag,
            "Response from: " + request.url + " ResponseCode : " + responseCode + " WrittenToDisk: " + payloadWritten
        )
    }

    /**
     * Delivers the response text to the listener.
     */
    private fun notifyListener(
        listener: LayerEventCallback,
        currentRequest: UrlRequest,
        response: String?,
        responseCode: Int,
        lastModified: String?
    ) {
        // Runs inside the task posted by handleResponse, not on the OkHttp callback thread.
        listener.onEvent(currentRequest, response, responseCode, lastModified)
    }

    /**
     * Delivers an error response to the listener.
     */
    private fun notifyError(
        listener: LayerEventCallback,
        currentRequest: UrlRequest,
        responseCode: Int,
        lastModified: String?
    ) {
        listener.onEvent(currentRequest, null, responseCode, lastModified)
    }


    /**
     * The base URL is compared with gatewayApi as an exact string, so it matches only when
     * gatewayApi is the bare https origin.
     */
    private fun isAllowedRequest(req: UrlRequest): Boolean {
        // Only requests to the api.quadarix.com host are filtered; responses from every other
        // host may be stored.
        return if (req.getBaseUrl() == MPSharedConfig.gatewayApi) {
            // Requests with app user roles are not stored
            !req.url.contains("&appUserRoleIds=")
        } else {
            // Any URL whose base differs from gatewayApi may always be written to its cache file.
            true
        }
    }

    /**
     * Used to alter the gateway if needed.
     */
    @JvmStatic
    fun setGateway(gateway: GatewayConfig) {
        // Written without synchronization, so a request already building on another thread may
        // still see the previous gateway.
        MPDebugLog.LogD(logTag, "Setting new MPGateway for UrlClient")
        UrlClient.gateway = gateway
    }


    /**
     * Returns the shared OkHttp client, creating it on first use.
     */
    @JvmStatic
    @Synchronized
    fun getHttpClient(): OkHttpClient {
        // The client is built once and reused until setNetworkOptions or shutdown clears it;
        // synchronization stops two threads from building it at once.
        if (httpClient == null) {
            val builder = OkHttpClient.Builder()
            val options = networkOptions
            if (options != null) {
                // MPNetworkOptions values are taken as milliseconds, so a connectionTimeout of
                // 30000 gives a 30 second connect timeout.
                builder.connectTimeout(options.connectionTimeout.toLong(), TimeUnit.MILLISECONDS)
                builder.readTimeout(options.readTimeout.toLong(), TimeUnit.MILLISECONDS)
            } else {
                builder.connectTimeout(60L, TimeUnit.SECONDS)
                builder.readTimeout(60L, TimeUnit.SECONDS)
            }
            httpClient = builder.build()
            // Raises OkHttp's per-host limit for concurrent async calls; further calls to the same
            // host wait in the dispatcher queue.
            httpClient!!.dispatcher.maxRequestsPerHost = 10
        }
        return httpClient!!
    }


    /**
     * Helper method to save input stream locally
     */
    private fun saveToFile(
        inputStream: InputStream,
        targetFile: File,
        lastModifiedHeader: String?

    ): Int {
        val parent = targetFile.parentFile
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; a folder that cannot be created shows up as a
            // failed write below.
            parent.mkdirs()
        }

        // Shares the lock with readStream, so payload writes and reads from all requests run one
        // at a time.
        synchronized(lock) {
            val result = CacheFileUtils.writeToFile(targetFile, inputStream)
            // Store the Last-Modified header alongside the file
            if (result != null && lastModifiedHeader != null) {
                CacheFileUtils.setLastModified(result, lastModifiedHeader)
            }
            // A null result from CacheFileUtils.writeToFile is reported as 404, any other result
            // as 200.
            return if (result == null) 404 else 200
        }
    }

    /**
     * Reads the whole stream as text in the platform default charset, closes it and returns null
     * for a null stream or an IOException.
     */
    private fun readStream(input: InputStream?): String? {

        synchronized(lock) {
            if (input != null) {
                try {

                    val sb = StringBuilder()
                    val reader = BufferedReader(
                        InputStreamReader(
                            input
                        )

                    )
                    var line: String?
                    var first = true
                    // readLine strips line terminators, so lines are joined with a single newline
                    // and the last one is dropped; for example "a\r\nb\n" becomes "a\nb".
                    while (reader.readLine().also { line = it } != null) {
                        if (!first) sb.append('\n')
                        sb.append(line)
                        first = false
                    }
                    input.close()
                    return sb.toString()
                } catch (e: IOException) {
                    // Failures while closing are ignored, because the result is already null.
                    runCatching { input.close() }
                    return null
                }
            }
            return null
        }
    }

    /**
     * Open a stream for reading the body
     */
    @JvmStatic
    fun openStream(request: UrlRequest): InputStream? {

        try {
            val okRequest  = request.buildRequest(gateway)

            val call = getHttpClient().newCall(okRequest)

            val response = call.execute()

            // Only exactly 200 returns a stream; other 2xx codes are closed and answered with
            // null, just like errors.
            if (response.code == 200) {
                val encoding = response.header("Content-Encoding")
                var contentStream: InputStream? =
                    response.body?.let { BufferedInputStream(it.source().inputStream()) }
                // Decompressed here for the same reason as in enqueue: the Accept-Encoding header
                // was set by the request, not by OkHttp.
                if (encoding != null && encoding.lowercase(Locale.ROOT).contains("gzip")) {
                    contentStream = try {
                        GZIPInputStream(contentStream!!)
                    } catch (e: IOException) {
                        response.close()
                        throw e
                    }
                }

                // The response stays open until the caller closes this stream, so the caller owns
                // it and must close it.
                return contentStream
            }
            response.close()
        } catch (e: IOException) {
            // Network errors are printed and reported as a null stream, so callers cannot tell a
            // failure from a non-200 reply.
            e.printStackTrace()
        }
        return null
    }

    /**
     * Synchronous method for fetching a byte array, straight from the server
     *
     * @param urlRequest
     * @return byte array
     */
    @JvmStatic
    fun fetchBytes(urlRequest: UrlRequest, buffsize: Int): ByteArray? {
        // A null from openStream (a failure or a non-200 reply) is returned as null without
        // reading.
        val stream = openStream(urlRequest) ?: return null
        val byteBuff = ByteArrayOutputStream()
        var inputStream: BufferedInputStream? = null
        try {
            // buffsize is both the buffer size and the chunk size, so it must be positive or
            // BufferedInputStream throws.
            inputStream = BufferedInputStream(stream, buffsize)
            val bytes = ByteArray(buffsize)
            var read: Int
            while (inputStream.read(bytes).also { read = it } != -1) {
                byteBuff.write(bytes, 0, read)
            }
            byteBuff.flush()
            byteBuff.close()
            // Closing the buffered wrapper also closes the stream from openStream, which releases
            // the response.
            inputStream.close()
            return byteBuff.toByteArray()
        } catch (ex: IOException) {
            ex.printStackTrace()
            // Closes the stream from openStream so the response is released even when reading
            // fails partway.
            runCatching { stream.close() }
        }
        return null
    }

    /**
     * Resolve the gateway for the solution
     *
     * @param solutionId solution ID of the organisation/solution
     */
    @JvmStatic
    fun resolveGateway(solutionId: String, callback: OnResultReadyListener) {

        val tmp: HashMap<String?, String?> = HashMap(1)
        tmp["solutionId"] = solutionId

        val parser = MPUriTemplate()
        // For a solutionId of "abc" the generated URL is gatewayApi followed by "/abc/api".
        parser.setTemplate(MPSharedConfig.gatewayApi + "/{solutionId}/api")

        val gatewayUrl = parser.generate(tmp)
        // The builder defaults to GET with no cache file, so the reply comes back through
        // handleResponse as text read from the stream.
        val gatewayRequest = UrlRequest.UrlRequestBuilder(gatewayUrl)
            .setTag(gatewayUrl!!).build()
        dispatch(
            gatewayRequest,
            LayerEventCallback { request, payload, responseCode, lastModified ->
                handleGatewayResponse(
                    callback,
                    request,
                    payload,
                    responseCode,
                    lastModified
                )
            })
    }

    private fun handleGatewayResponse(
        callback: OnResultReadyListener,
        request: UrlRequest,
        payload: String?,
        responseCode: Int,
        lastModified: String?
    ) {
        // A null payload means the request failed or got a status outside the success class; both
        // are reported as MIError(8001).
        if (payload != null) {
            val gconfig: GatewayConfig? = MPJsonParser.parse<GatewayConfig>(
                payload,
                GatewayConfig::class.java
            )
            if (gconfig != null) {
                setGateway(gconfig)
            } else {
                MPDebugLog.LogW(logTag, "Error in gateway resolving")
            }
            // Success is reported even when parsing failed, so a caller cannot tell from this
            // callback whether a gateway was set.
            callback.onResultReady(null)
        } else {
            callback.onResultReady(MIError(8001))
        }
    }


    /**
     * Public entry point to verifyHostname, with the same null handling.
     */
    @JvmStatic
    fun verify(s: String?, sslSession: SSLSession?): Boolean {
        return verifyHostname(s, sslSession)
    }

    /**
     * Builds an OkHttp builder that uses the platform default trust manager and a
     * SessionHostnameVerifier; any setup failure is rethrown unchecked.
     */
    private fun createClientBuilder(): OkHttpClient.Builder {
        try {
            // Use the platform's default trust manager
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            // The default factory is initialised with a null KeyStore, so it uses the system trust
            // store.
            val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()

            builder.sslSocketFactory(sslSocketFactory, trustManager)

            builder.hostnameVerifier(SessionHostnameVerifier())

            return builder
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }



    private fun verifyHostname(s: String?, sslSession: SSLSession?): Boolean {
        // A missing hostname or session is always rejected before the platform verifier is asked.
        if (s == null || sslSession == null) {
            return false
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
    }
}
