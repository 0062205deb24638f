package app.retrofit

import api.RemoteApi

import b10.f0_2

import c00.x_2

import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Default implementation of [TimeoutApiFactory]
 */
class DefaultTimeoutApiFactory<API>(
	val client: x_2,
	val retrofitBuilder: f0_2,
) : TimeoutApiFactory<API> {
	/**
	 * This is the fallback for a null timeout and whenever the rebuilt client yields no api.
	 */
	val defaultApi = b7.a_2.c { retrofitBuilder.b(RemoteApi::class.java) }

	/**
	 * Both paths create RemoteApi and cast it to API, so API must be RemoteApi or a supertype of
	 * it.
	 */
	override fun withTimeout(timeout: Duration?): API {
		if (timeout != null) {
			// Rebuild the client with the requested call timeout and create the api from it
			val clientBuilder = client.b()
			// The timeout is converted to milliseconds, e.g. 30 seconds becomes 30000.
			clientBuilder.v = d00.d_2.b("timeout", timeout.toMillis(), TimeUnit.MILLISECONDS)
			val builder = f0_2.b_2(retrofitBuilder)
			builder.a = x_2(clientBuilder)
			val api = builder.a().b(RemoteApi::class.java)
			if (api != null) {
				return api as API
			}
		}
		return defaultApi.value as API
	}
}
