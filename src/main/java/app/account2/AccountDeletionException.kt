/*
 * Exception type that carries only a message and adds no fields or behaviour of its own.
 */
package app.account2

class AccountDeletionException(message: String) : Exception(message)
