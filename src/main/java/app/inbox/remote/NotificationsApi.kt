/*
 * Retrofit interface that fetches notifications from a full URL given per call. It sends the given
 * Authorization header, and Retrofit omits the header when the value is null.
 */
package app.inbox.remote

import com.allevan.lorroren.inbox.Notifications
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface NotificationsApi {
    @GET
    suspend fun fetchNotifications(
        @Url url: String,
        @Header("Authorization") authHeader: String?,
    ): Notifications
}
