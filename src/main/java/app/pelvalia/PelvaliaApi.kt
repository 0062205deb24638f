/*
 * Declares the Retrofit endpoints for the Pelvalia service. Every method takes its full URL at
 * call time through @Url, so the endpoints do not depend on a base path. Authorized calls take the
 * Authorization header value exactly as the caller builds it. All methods suspend and must be
 * called from a coroutine.
 */
package app.pelvalia

import com.allevan.pelvalia.PelvaliaRequest
import com.allevan.pelvalia.PelvaliaResponse
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface PelvaliaApi {
	@Streaming
	@GET
	suspend fun fetchEmptyResponse(
		@Url url: String,
	): Response<ResponseBody>

	@GET
	suspend fun fetchBadges(
		@Url url: String,
	): PelvaliaResponse.Badges

	@POST
	suspend fun requestCopy(
		@Url url: String,
		@Header("Authorization") bearer: String,
	): PelvaliaResponse.CopyResponse

	/**
	 * With no return type the body is dropped, but a non-2xx status still throws HttpException.
	 */
	@POST
	suspend fun submitAuthorized(
		@Url url: String,
		@Header("Authorization") bearer: String,
	)

	@GET
	suspend fun fetchAttendee(
		@Url url: String,
		@Header("Authorization") bearer: String,
	): PelvaliaResponse.Attendee

	@GET
	suspend fun fetchJsonMap(
		@Url url: String,
		@Header("Authorization") bearer: String,
	): Map<String, JsonElement>

	@POST
	suspend fun deleteAccount(
		@Url url: String,
		@Header("Authorization") bearer: String,
		@Body body: PelvaliaRequest.AccountDeletion,
	)
}
