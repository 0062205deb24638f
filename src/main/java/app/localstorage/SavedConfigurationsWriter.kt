package app.localstorage

import fz.nullable
import iz.LinkedHashMapSerializer
import iz.StringSerializer
import jz.Json

internal class SavedConfigurationsWriter(private val container: LocalStorageContainer, private val key: StorageKey)
    : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any? {
        val decoder = `as`.b_2.a(
                (ew.m_2.e() as wr.b_2).a(Json::class, "localStorage", yr.a_2(arrayOf<Any?>().copyOf()))) as Json
        // Entries with null values are written as JSON null. Entries are written in the map's
        // iteration order.
        val encoded = decoder.encodeToString(LinkedHashMapSerializer(StringSerializer, StringSerializer.nullable),
                receiver as Map<String, String?>)
        container.store(key, encoded)
        return Unit
    }
}
