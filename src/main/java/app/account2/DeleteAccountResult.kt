package app.account2

/**
 * The outcome of an account deletion request, as handlePrimaryButtonClick branches on it.
 */
enum class DeleteAccountResult {
    SUCCESS,
    FAIL,
}
