/*
 * Encodes its argument, which must be a List<Int>, as a JSON string using the
 * "localStorage"-qualified Json from the global context. It then stores the result under its key
 * and returns Unit. A non-list argument throws at the cast before anything is stored.
 */
package app.location2

import scope.ScopeResolver
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder

class StoredValueWriter(
    private val container: LocalStorageContainer,
    private val key: StorageKey
) : (Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder())
        ) as Json
        val value = json.encodeToString<List<Int>>(p1 as List<Int>)
        container.store(key, value)
        return Unit
    }
}
