package app.content

import com.allevan.core.networking.CoreRequest
import com.allevan.core.content.ota.OTAContent
import com.allevan.core.remotestate.RemoteStateEntry
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import com.allevan.core.services.iplocation.IPLocation
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The content (CMS) server's client, "coreAPI" to its callers: a Retrofit interface that the
 * TimeoutApiFactory creates against the run configuration's otaApiUrl. Calls given a full [Url]
 * (the notification API URL of the Core configuration) ignore that base URL.
 */
interface ContentSource {
    /**
     * Registers this installation for the OTA project [otaId]; [authorization] is the header value,
     * "Token <passcode>" for draft content.
     */
    @POST("ota/{otaId}/register")
    suspend fun register(@Path("otaId") otaId: String, @Header("Authorization") authorization: String)

    /**
     * Registers the push token of [registration] for notifications of [project] at [url].
     */
    @POST
    suspend fun register(@Url url: String, @Query("project") project: String, @Body registration: CoreRequest.Registration)

    /**
     * Removes this installation's registration for notifications of [project] at [url].
     */
    @DELETE
    suspend fun unregister(@Url url: String, @Query("project") project: String)

    /**
     * The device's IP location from the configured [endpoint].
     */
    @GET
    suspend fun fetch(@Url endpoint: String): IPLocation

    /**
     * The newest content of [schema] that the OTA project [otaId] offers, or no body (204) when it
     * has none; [authorization] ("Token <passcode>") lets it offer draft content.
     */
    @GET("ota/{otaId}/content")
    suspend fun latest(@Path("otaId") otaId: String, @Query("schema") schema: Int, @Header("Authorization") authorization: String?): Response<OTAContent.Version>

    /**
     * The content package at [url] (relative to the server's base URL).
     */
    @Streaming
    @GET
    suspend fun download(@Url url: String, @Header("Authorization") authorization: String?): ResponseBody

    /**
     * Sends the remote-state [entries] of [project].
     */
    @POST("remote-state/{project}")
    suspend fun dispatch(@Path("project") project: String, @Body entries: List<@JvmSuppressWildcards RemoteStateEntry>)
}
