package com.allevan.lorroren.accountprovider

/**
 * Finds the account provider registered under a key (the AccountSummary widget reads the account
 * through it); null when none is bound.
 */
interface AccountProviderSource {
    fun resolve(key: AccountProvider.Key): AccountProvider?
}
