package secrets

/**
 * Thrown when a secret that a request needs is not among the app's [Secrets]: the first commit's
 * [SecretsException] under the name the inbox uses.
 */
class MissingSecretException(message: String, cause: Throwable?) : SecretsException(message, cause)
