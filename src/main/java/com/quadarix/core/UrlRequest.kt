/*
 * Describes an HTTP request as plain data and turns it into an OkHttp Request when it is sent.
 * UrlRequestBuilder fills in defaults (GET, JSON), requires a body for POST, and adds fixed
 * headers, conditional If-Modified-Since headers and auth headers. buildRequest runs on each send:
 * for URLs under gatewayApi it swaps in the gateway's backend URL and adds a bearer token, and it
 * adds a session token header. It writes these into the shared headers map, so they stay on the
 * request for later sends.
 */
package com.quadarix.core

import android.text.TextUtils
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.EMPTY_REQUEST
import java.io.File

/**
 * Data wrapper class to hold information about an http request.
 */
internal class UrlRequest(
    val url: String,
    val tag: String,
    val cacheFile: File?,
    val ifModifiedSince: String?,
    val method: HttpMethod,
    val body: String?,
    private val contentType: ContentType,
    private val headers: MutableMap<String, String>,
    private val useCache: Boolean

) {
    /**
     * Supported HTTP method types.
     */
    internal enum class HttpMethod(
        /**
         * Whether the method requires a body included as
         * part of the http request.
         */
        private val bodyAllowed: Boolean
    ) {
        /**
         * The flag controls whether build demands a body; DELETE is false, yet buildRequest still
         * sends a body when one is set.
         */
        GET(false), POST(true), DELETE(false);

        /**
         * Answers whether the method requires a body included as
         * part of an HTTP request.
         */
        fun allowsBody(): Boolean = bodyAllowed
    }

    /**
     * Supported HTTP body content types.
     */
    internal enum class ContentType(private val mimeType: String) {
        JSON("application/json");

        /**
         * Converts the content type to a mime type that can be
         * used in an HTTP request.
         */
        fun toMediaType(): MediaType {
            // Parsing the constant MIME string gives the MediaType attached to the request body.
            return mimeType.toMediaType()
        }
    }

    /**
     * Returns the https base URL of the request's host
     */
    fun getBaseUrl(): String {
        val arr = url.split("/")
        return "https://" + arr[2]
    }

    class UrlRequestBuilder(private val url: String) {
        private var cacheFile: File? = null

        private var ifModifiedSince: String? = null

        private var tag = ""

        private var method: HttpMethod? = null

        private var body: String? = null

        private var contentType: ContentType? = null

        private val headers: MutableMap<String, String> = java.util.HashMap()

        private var authConfig: MPBookingAuthConfig? = null

        private var useCache: Boolean = true

        fun setCacheFile(cacheFile: File): UrlRequestBuilder {
            this.cacheFile = cacheFile
            return this
        }

        fun setIfModifiedSince(ifModifiedSince: String): UrlRequestBuilder {
            this.ifModifiedSince = ifModifiedSince
            return this
        }

        fun setTag(tag: String): UrlRequestBuilder {
            this.tag = tag
            return this
        }

        /**
         * Asks CacheFileUtils for the file; build later reads its stored Last-Modified value to
         * send If-Modified-Since.
         */
        fun setCacheFileByName(fileName: String, query: String): UrlRequestBuilder {
            cacheFile = CacheFileUtils.getCacheFile(fileName, query)
            return this
        }

        fun setMethod(method: HttpMethod): UrlRequestBuilder {
            this.method = method
            return this
        }

        fun setAuthConfig(authConfig: MPBookingAuthConfig?): UrlRequestBuilder {
            this.authConfig = authConfig
            return this
        }

        fun setBody(body: String?): UrlRequestBuilder {
            this.body = body
            return this
        }

        fun setContentType(contentType: ContentType): UrlRequestBuilder {
            this.contentType = contentType
            return this
        }

        fun setUseCache(useCache: Boolean): UrlRequestBuilder {
            this.useCache = useCache
            return this
        }

        /**
         * Fails with IllegalStateException for an empty URL and IllegalArgumentException for a
         * POST without a body; an unset method becomes GET and an unset content type becomes JSON.
         */
        fun build(): UrlRequest {
            if (TextUtils.isEmpty(url)) {
                throw IllegalStateException("A url must be set")
            }
            if (method == null) {
                method = HttpMethod.GET
            }
            if (contentType == null) {
                contentType = ContentType.JSON
            }

            if (method!!.allowsBody()) {
                if (body == null) {
                    throw IllegalArgumentException("The method: " + method!!.name + "requires a body, but none was set")
                }
            }

            // Setting this header by hand turns off OkHttp's transparent gzip handling, which is
            // why UrlClient unwraps gzip bodies itself.
            headers.put("Accept-Encoding", "gzip")

            headers.put("QuadaRix-SDK-Version", "Android/4.17.3")

            if (cacheFile != null) {
                val lastModified = CacheFileUtils.getLastModified(cacheFile!!)
                // The cached file's stored date is sent only when one exists, so a response that
                // had no parsable Last-Modified leads to an unconditional request.
                if (lastModified.isNotEmpty()) {
                    headers["If-Modified-Since"] = lastModified
                }
            }

            // Put after the cached value, so an explicit date wins; for example, with a cached
            // date and a different explicit one, only the explicit one is sent.
            if (ifModifiedSince != null) {
                headers.put("If-Modified-Since", ifModifiedSince!!)
            }

            // Each token header is added only when its value is set, so a config with just a
            // tenant id sends only provider-tenantid.
            if (authConfig != null) {
                if (authConfig!!.accessToken != null) {
                    headers.put("user-access-token", authConfig!!.accessToken!!)
                }
                if (authConfig!!.providerTenantId != null) {
                    headers.put("provider-tenantid", authConfig!!.providerTenantId!!)
                }
            }

            // A JSON body goes through the same de.ResponseText.normalize call that UrlClient
            // applies to response text.
            if (contentType == ContentType.JSON) {
                if (body != null) {
                    body = de.ResponseText.normalize(body!!)
                }
            }

            return UrlRequest(
                url,
                tag,
                cacheFile,
                ifModifiedSince,
                method!!,
                body,
                contentType!!,
                headers,
                useCache
            )
        }
    }

    /**
     * When false, UrlClient still writes an allowed body to the cache file but does not read it
     * back, so the listener gets no text.
     */
    fun isCacheEnabled(): Boolean {
        return useCache;
    }

    /**
     * Build and return the final HTTP request for consumption
     * by OkHTTP
     */
    fun buildRequest(gatewayConfig: GatewayConfig?): Request {
        var requestUrl = url
        val builder: Request.Builder = Request.Builder()

        val mediaType: MediaType? = contentType.let { it.toMediaType() }

        // A null body becomes an empty body; GET never uses it, and DELETE uses it only when a
        // body was set.
        val requestBody: RequestBody = (body ?: "").toRequestBody(mediaType)


        if(gatewayConfig != null) {
            // The gateway prefix is replaced by backendUrl, so gatewayApi + "/abc/api" becomes
            // backendUrl + "/abc/api"; the bearer header is added only when the auth token is not
            // empty.
            if(url.startsWith(MPSharedConfig.gatewayApi)) {
                val domain = gatewayConfig.backendUrl
                if (QuadaRix.getAuthToken() != null && !QuadaRix.getAuthToken().isEmpty()) {
                    headers.put("Authorization", "Bearer " + QuadaRix.getAuthToken())
                }
                requestUrl = requestUrl.replace(MPSharedConfig.gatewayApi, domain)
            }
            // The session token is added to every request while a gateway is set, not only to URLs
            // under gatewayApi.
            if(gatewayConfig.sessionToken != null) {
                headers.put("X-Session-Token", gatewayConfig.sessionToken)
            }
        } else {
            // Without a gateway, URLs are not rewritten, but gateway URLs still get the bearer
            // header.
            if (url.startsWith(MPSharedConfig.gatewayApi) && QuadaRix.getAuthToken() != null && !QuadaRix.getAuthToken().isEmpty()) {
                headers.put("Authorization", "Bearer " + QuadaRix.getAuthToken())
            }
        }

        when (method) {
            // GET must have a null body, because OkHttp rejects a body for GET.
            HttpMethod.GET -> builder.method("GET", null)
            HttpMethod.DELETE -> {
                body?.let {
                    builder.method("DELETE", requestBody)
                } ?: run {
                    builder.method("DELETE", EMPTY_REQUEST)
                }
            }
            HttpMethod.POST -> builder.method("POST", requestBody)
            else -> {}
        }



        builder.url(requestUrl)

        // The tag is stored under the Any class key, so it can be read back from the OkHttp
        // Request with that same key.
        builder.tag(Any::class.java, tag)

        // Header names and values are trimmed and validated
        builder.headers(headers.toHeaders())



        return builder.build()
    }
}
