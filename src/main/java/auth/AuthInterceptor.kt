package auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds "Authorization: Bearer <token>" of the registered attendee to Pelvalia API calls that do
 * not carry an Authorization header of their own (a call given an empty header keeps it empty).
 */
class AuthInterceptor(private val provider: AuthProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = provider.authToken()
        if (request.header("Authorization") != null || token.isNullOrEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
