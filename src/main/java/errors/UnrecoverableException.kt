package errors

/** An error that retrying cannot mend (a refused request, say): such a call is not deferred. */
open class UnrecoverableException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
