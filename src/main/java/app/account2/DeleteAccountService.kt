/*
 * Contract for a suspending call that deletes one account by its id and reports the outcome as a
 * DeleteAccountResult.
 */
package app.account2

interface DeleteAccountService {
    suspend fun deleteAccount(accountId: String): DeleteAccountResult
}
