package app.retrofit

import app.content.ContentSource

import retrofit2.Retrofit

import okhttp3.OkHttpClient

import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Default implementation of [TimeoutApiFactory]
 */
class DefaultTimeoutApiFactory<API>(
	val client: OkHttpClient,
	val retrofitBuilder: Retrofit,
) : TimeoutApiFactory<API> {
	/**
	 * This is the fallback for a null timeout and whenever the rebuilt client yields no api.
	 */
	val defaultApi = lazy { retrofitBuilder.create(ContentSource::class.java) }

	/**
	 * Both paths create ContentSource and cast it to API, so API must be ContentSource or a supertype of
	 * it.
	 */
	override fun withTimeout(timeout: Duration?): API {
		if (timeout != null) {
			// Rebuild the client with the requested call timeout and create the api from it
			val clientBuilder = client.newBuilder()
			// The timeout is converted to milliseconds, e.g. 30 seconds becomes 30000.
			clientBuilder.callTimeout(timeout.toMillis(), TimeUnit.MILLISECONDS)
			val builder = retrofitBuilder.newBuilder()
			builder.client(clientBuilder.build())
			val api = builder.build().create(ContentSource::class.java)
			if (api != null) {
				return api as API
			}
		}
		return defaultApi.value as API
	}
}
