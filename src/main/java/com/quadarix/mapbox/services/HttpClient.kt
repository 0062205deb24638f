package com.quadarix.mapbox.services

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The one OkHttp client of the map provider's services. */
internal object HttpClient {
    private val shared: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
    }

    fun getClient(): OkHttpClient = shared
}

/** A service request's answer: its body (null when there was none) and HTTP status. */
internal fun interface HttpResultListener {
    fun onResult(content: String?, status: Int)
}
