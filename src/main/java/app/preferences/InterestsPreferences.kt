package app.preferences

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageContainer
import app.localstorage.LocalStorageProperty
import app.localstorage.LocalStorageScope
import app.localstorage.ProjectLocalStorage
import app.localstorage.PropertyDelegate
import app.localstorage.StorageKey
import app.localstorage.getValue
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import scope.ScopeResolver
import serialization.SerializableFormat

/**
 * The interests the user picked, stored under "interests" in the given scope. The picker's reducers
 * write the selection; the interest conditions and the remote sync read it.
 */
class InterestsPreferences(parent: LocalStorageScope) : ChildStorageScope("interests", parent) {

    /**
     * Stored as a JSON list of interest ids; empty when nothing is stored, and on a merge the
     * incoming value replaces the stored one.
     */
    val selectedInterestIds by PropertyDelegate<Set<String>>(
        { key: StorageKey, container: LocalStorageContainer -> SelectedInterestsReader(container, key) },
        { key: StorageKey, container: LocalStorageContainer -> SelectedInterestsWriter(container, key) },
        emptySet(),
        { _: ProjectLocalStorage, _, value -> value })

    fun selectedInterestIds(): LocalStorageProperty<Set<String>> = selectedInterestIds
}

fun LocalStorageScope.interestsPreferences(): InterestsPreferences = InterestsPreferences(this)

class SelectedInterestsReader(
    private val storage: LocalStorageContainer,
    private val key: StorageKey
) : () -> Any? {
    override fun invoke(): Any? {
        // A missing key yields the empty selection without resolving Json.
        val stored = storage.load(key) ?: return emptySet<String>()
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder())
        ) as Json
        return try {
            json.decodeFromString(SetSerializer(String.serializer()), stored)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "String decoding of ${Set::class.java} went wrong: ${e.message}"
            )
            throw e
        }
    }
}

class SelectedInterestsWriter(
    private val storage: LocalStorageContainer,
    private val key: StorageKey
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder())
        ) as Json
        storage.store(key, json.encodeToString(SetSerializer(String.serializer()), value as Set<String>))
        return Unit
    }
}
