/*
 * A zero-argument function that asks the scope for an AccountProviderSource under the given key
 * and params.
 */
package accountsummary

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import com.allevan.lorroren.accountprovider.AccountProviderSource

// Resolves the account provider registry from the dependency container
class AccountProviderLookup(
    private val scope: scope.Scope,
    private val accountKey: Any?,
    private val params: Array<Any?>
) : () -> Any? {
    /**
     * The holder gets a copy, so later writes to params don't reach it.
     */
    override fun invoke(): Any? = ResolverUtils.unwrap(scope.resolveProvider(
        AccountProviderSource::class,
        accountKey,
        ParamsHolder(*params.copyOf())
    ))
}
