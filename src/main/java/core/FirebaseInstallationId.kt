package core

/**
 * Holds a Firebase installation id and its auth token.
 */
data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?,
)
