package app.localstorage

import app.serialization.StringDecoding
import ez.SerializationException
import fz.nullable
import iz.StringSerializer
import jz.Json

internal class SavedStateReader(private val container: LocalStorageContainer, private val key: StorageKey)
    : () -> Any? {
    override fun invoke(): Any? {
        val encoded = container.load(key)
        if (encoded != null) {
            val context = StringDecoding.Companion
            val decoder = `as`.b_2.a(
                    (ew.m_2.e() as wr.b_2).a(Json::class, Unit, yr.a_2(arrayOf<Any?>().copyOf()))) as Json
            val decoded: Any? = try {
                // A stored JSON null decodes to null, so it is indistinguishable from a missing
                // entry.
                decoder.decodeFromString(StringSerializer.nullable, encoded)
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
        return null
    }
}
