package app.retrofit

import java.time.Duration

/**
 * Creates an api with a given timeout
 */
interface TimeoutApiFactory<API> {
	/**
	 * Creates an api with the given timeout
	 *
	 * @param timeout a [Duration] indicating the timeout for this request
	 * @return fetched API
	 */
	fun withTimeout(timeout: Duration?): API
}
