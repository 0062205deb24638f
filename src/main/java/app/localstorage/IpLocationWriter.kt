/*
 * Encodes an IPLocation, or null, to JSON and stores the string under its key, using the Json
 * instance resolved with "localStorage".
 */
package app.localstorage

import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import scope.ScopeResolver
import com.allevan.core.services.iplocation.IPLocation
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class IpLocationWriter(private val container: LocalStorageContainer, private val key: StorageKey)
    : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        val decoder = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>().copyOf()))) as Json
        // A null receiver is written as JSON null, which IpLocationReader reads back as null.
        val encoded = decoder.encodeToString(IPLocation.serializer().nullable, receiver as IPLocation?)
        container.store(key, encoded)
        return Unit
    }
}
