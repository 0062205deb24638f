/*
 * Push-token operations: store the current token, query registration state, and register a token
 * in a suspending call.
 */
package app.notification

interface NotificationApi {
    fun setCurrentPushToken(token: String)
    fun isRegistered(): Boolean
    suspend fun register(token: String)
}
