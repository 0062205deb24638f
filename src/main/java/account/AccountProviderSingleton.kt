/*
 * Calls AccountProviderFactory with the same resolver and params and casts its untyped result to
 * AccountProvider, throwing ClassCastException otherwise.
 */
package account

import app.params.ParamsHolder
import app.resolve.Resolver
import com.allevan.lorroren.accountprovider.AccountProvider

class AccountProviderSingleton(val factory: AccountProviderFactory) : (Resolver, ParamsHolder) -> AccountProvider {
    override fun invoke(resolver: Resolver, params: ParamsHolder): AccountProvider =
        factory(resolver, params) as AccountProvider
}
