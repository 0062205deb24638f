/*
 * Retrofit interface for three calls whose full URL and Authorization header are supplied on each
 * call; Retrofit generates the implementation, and the suspend functions return the decoded
 * response.
 */
package app.ticketing.di

import com.allevan.ticketing.providers.calrerel.CalrerelRequest.MagicLinkBody
import com.allevan.ticketing.providers.calrerel.CalrerelRequest.TokenBody
import com.allevan.ticketing.providers.calrerel.data.CalrerelFetchedTickets
import com.allevan.ticketing.providers.calrerel.data.VerifyTokenData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface CalrerelApi {
    @POST
    suspend fun verifyToken(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body body: TokenBody,
    ): VerifyTokenData

    @GET
    suspend fun fetchTickets(
        @Url url: String,
        @Header("Authorization") authorization: String,
    ): CalrerelFetchedTickets

    /**
     * Has no return type, so the response body is not decoded; success means only that the call
     * completed without an error.
     */
    @POST
    suspend fun sendMagicLink(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body body: MagicLinkBody,
    )
}
