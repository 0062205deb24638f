/*
 * Open Throwable subclass carrying a message and an optional cause.
 */
package secrets

open class SecretsException(
    message: String,
    cause: Throwable?,
) : Throwable(message, cause)
