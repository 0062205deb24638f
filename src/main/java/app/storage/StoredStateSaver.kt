/*
 * Writes a PelvaliaState under key as JSON text, using Json resolved under the "localStorage"
 * qualifier; unlike the nullable savers, it has no form for an absent value.
 */
package app.storage

import com.allevan.pelvalia.localstorage.PelvaliaState
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

/**
 * Pairs with the state loader, which decodes with the same PelvaliaState serializer.
 */
class StoredStateSaver(
    val storage: LocalStorageContainer,
    val key: StorageKey
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // value must be a non-null PelvaliaState. Anything else fails the cast before storage is
        // touched.
        storage.store(
            key,
            (ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                    Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>())
                )
            ) as Json).encodeToString(PelvaliaState.serializer(), value as PelvaliaState)
        )
    }
}
