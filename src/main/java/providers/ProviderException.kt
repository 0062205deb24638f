package providers

/**
 * A failed fetch of a provider; [Unauthorized] when the server refused the member's credentials.
 */
open class ProviderException(cause: Throwable) : Exception(cause) {
    class Unauthorized(cause: Throwable) : ProviderException(cause)
}
