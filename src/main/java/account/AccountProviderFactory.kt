/*
 * Builds an AccountProviderImpl whose api is a Lookup of ProjectLocalStorage through the given
 * resolver; the params argument is not used.
 */
package account

import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Lookup
import app.resolve.Resolver
import com.allevan.pelvalia.account.AccountProviderImpl

class AccountProviderFactory : (Resolver, ParamsHolder) -> Any {

    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = AccountProviderImpl(
        api = Lookup(ProjectLocalStorage::class, resolver, Unit),
    )
}
