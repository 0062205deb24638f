/*
 * Looks up an AccountProvider for a key through the scope with a single null parameter, then
 * unwraps and casts the result. Any Throwable, including a failed cast, is logged with the key and
 * becomes null.
 */
package com.allevan.lorroren.accountprovider

import scope.Scope
import app.logging.Logger2
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils

class AccountProviderResolver(val container: Scope, val logger: Logger2) : AccountProviderSource {
    override fun resolve(key: AccountProvider.Key): AccountProvider? = try {
        ResolverUtils.unwrap(
            container.resolveProvider(AccountProvider::class, key, ParamsHolder(*arrayOf<Any?>(null)))
        ) as AccountProvider
    } catch (e: Throwable) {
        logger.errorWithDefaults("Couldn't resolve AccountProvider $key", e)
        null
    }
}
