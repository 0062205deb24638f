package accountsummary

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
    override fun invoke(): Any? = `as`.b_2.a(scope.a(
        AccountProviderRegistry::class,
        accountKey,
        yr.a_2(params.copyOf(0))
    ))
}
