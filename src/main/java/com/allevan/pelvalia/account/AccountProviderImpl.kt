/*
 * Supplies account state read from project local storage, and its companion key is the key the
 * account assembly binds the provider under.
 */
package com.allevan.pelvalia.account

import account.AccountStateFlow
import com.allevan.lorroren.accountprovider.AccountProvider
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.storage.pelvaliaStorage

internal class AccountProviderImpl(
    private val api: Lookup<ProjectLocalStorage>,
) : AccountProvider {
    /**
     * Resolves the storage on every call, so each call builds a new AccountStateFlow.
     */
    override fun getAccountInfo(): AccountStateFlow =
        AccountStateFlow(api.resolve().pelvaliaStorage().state.flow)

    public companion object {
        public val key: AccountProvider.Key = AccountProvider.Key()
    }
}
