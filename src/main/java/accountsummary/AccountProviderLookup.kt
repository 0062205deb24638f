package accountsummary

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import com.allevan.lorroren.accountprovider.AccountProviderRegistry

// Resolves the account provider registry from the dependency container
class AccountProviderLookup(
    private val scope: wr.a_2,
    private val accountKey: Any?,
    private val params: Array<Any?>
) : () -> Any? {
    /**
     * Resolved again on every invocation; nothing is cached here.
     */
    override fun invoke(): Any? = ResolverUtils.unwrap(scope.resolveProvider(
        AccountProviderRegistry::class,
        accountKey,
        ParamsHolder(*params.copyOf())
    ))
}
