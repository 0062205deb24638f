package app.localstorage

import app.serialization.StringDecoding
import com.allevan.core.remotestate.RemoteStateEntry
import ez.SerializationException
import iz.ArrayListSerializer
import jz.Json

internal class RemoteStateReader(private val container: LocalStorageContainer, private val key: StorageKey)
    : () -> Any? {
    override fun invoke(): Any? {
        val encoded = container.load(key)
        if (encoded != null) {
            val context = StringDecoding.Companion
            val decoder = `as`.b_2.a(
                    (ew.m_2.e() as wr.b_2).a(Json::class, Unit, yr.a_2(arrayOf<Any?>().copyOf()))) as Json
            // Corrupt data is logged and rethrown rather than replaced by the empty default, so a
            // bad entry stays visible.
            val decoded: Any? = try {
                decoder.decodeFromString(ArrayListSerializer(RemoteStateEntry.serializer()), encoded)
            } catch (e: SerializationException) {
                es.c_2.d((ew.m_2.e() as wr.b_2).a,
                        "String decoding of ${context.javaClass} went wrong: ${e.message}", null,
                        arrayOf<Any?>(), 6)
                throw e
            }
            if (decoded != null) {
                return decoded
            }
        }
        // Returned when nothing is stored under the key.
        return emptyList<RemoteStateEntry>()
    }
}
