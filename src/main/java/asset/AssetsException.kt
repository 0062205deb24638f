/*
 * Error types for asset access. Each subclass of this sealed Throwable keeps an optional cause and
 * returns a fixed, prefixed text from its overridden message getter.
 */
package asset

sealed class AssetsException(cause: Throwable?): Throwable(cause) {
    class NoConfigurationException(cause: Throwable?): AssetsException(cause) {
        override val message: String
            get() = "[AssetsManager] Can't access assets without configuration."
    }

    class NoPlaceholderException(cause: Throwable?): AssetsException(cause) {
        override val message: String
            get() = "[AssetsManager] Can't find any placeholder."
    }
}
