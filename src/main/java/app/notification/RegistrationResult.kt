/*
 * Outcome of one registration pass; Failure keeps the thrown error.
 */
package app.notification

sealed class RegistrationResult {
    data class Failure(val error: Throwable) : RegistrationResult()
    object Success : RegistrationResult()
}
