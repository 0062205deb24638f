package secrets

/**
 * Thrown when a secret that a request needs is not among the app's [Secrets].
 */
class MissingSecretException(message: String, cause: Throwable?) : Exception(message, cause)
