/*
 * Sealed error type that keeps its cause, with a wrong-password case and a catch-all case whose
 * message adds the inherited message.
 */
package zip

sealed class UnZipException(throwable: Throwable) : Throwable(cause = throwable) {
    class WrongPasswordException(cause: Throwable) : UnZipException(cause) {
        override val message: String
            get() = "[UnZipException] Wrong password"
    }

    class UnknownException(cause: Throwable) : UnZipException(cause) {
        override val message: String
            get() = "[UnZipException] UnknownException: ${super.message}"
    }
}
