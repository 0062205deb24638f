package app.localstorage

import app.serialization.StringDecoding
import ez.SerializationException
import fz.nullable
import iz.LinkedHashMapSerializer
import iz.StringSerializer
import jz.Json

internal class SavedConfigurationsReader(private val container: LocalStorageContainer, private val key: StorageKey,
                                         private val defaults: LinkedHashMap<String, String?>)
    : () -> Any? {
    override fun invoke(): Any? {
        val encoded = container.load(key)
        if (encoded != null) {
            val context = StringDecoding.Companion
            val decoder = `as`.b_2.a(
                    (ew.m_2.e() as wr.b_2).a(Json::class, Unit, yr.a_2(arrayOf<Any?>().copyOf()))) as Json
            val decoded: Any? = try {
                // Keys are strings and values are nullable strings, so entries stored with null
                // values come back as null entries.
                decoder.decodeFromString(LinkedHashMapSerializer(StringSerializer,
                        StringSerializer.nullable), encoded)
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
        // Returns the defaults map instance itself, the same one the property uses as its
        // defaults, not a copy.
        return defaults
    }
}
