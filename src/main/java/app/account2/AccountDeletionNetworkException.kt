/*
 * Exception type that carries only a message and adds no fields or behaviour of its own.
 */
package app.account2

class AccountDeletionNetworkException(message: String) : Exception(message)
