package app.localstorage

import com.allevan.core.remotestate.RemoteStateEntry
import iz.ArrayListSerializer
import jz.Json

internal class RemoteStateWriter(private val container: LocalStorageContainer, private val key: StorageKey)
    : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any? {
        val decoder = `as`.b_2.a(
                (ew.m_2.e() as wr.b_2).a(Json::class, "localStorage", yr.a_2(arrayOf<Any?>().copyOf()))) as Json
        // Uses the same list serializer the reader decodes with. A receiver that is not a List
        // fails the cast before anything is stored.
        val encoded = decoder.encodeToString(ArrayListSerializer(RemoteStateEntry.serializer()),
                receiver as List<RemoteStateEntry>)
        container.store(key, encoded)
        return Unit
    }
}
