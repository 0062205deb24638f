package app.resolve

/**
 * Exception for failed resolutions.
 */
class ResolutionException(message: String?) : Exception(message) {
    /**
     * The empty companion lets extensions be declared on ResolutionException.Companion.
     */
    companion object
}
