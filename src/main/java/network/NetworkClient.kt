package network

import auth.AuthInterceptor
import auth.AuthProvider
import okhttp3.OkHttpClient

/**
 * The Pelvalia network client: the app's HTTP client with the auth interceptor, which signs each
 * request with the attendee's token from [AuthProvider].
 */
class NetworkClient(base: OkHttpClient, authProvider: AuthProvider) {
    val client: OkHttpClient = base.newBuilder().addInterceptor(AuthInterceptor(authProvider)).build()
}
