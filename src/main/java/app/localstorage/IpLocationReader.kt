package app.localstorage

import app.serialization.StringDecoding
import com.allevan.core.services.iplocation.IPLocation
import ez.SerializationException
import fz.nullable
import jz.Json

internal class IpLocationReader(private val container: LocalStorageContainer, private val key: StorageKey)
    : () -> Any? {
    override fun invoke(): Any? {
        val encoded = container.load(key)
        if (encoded != null) {
            val context = StringDecoding.Companion
            val decoder = `as`.b_2.a(
                    (ew.m_2.e() as wr.b_2).a(Json::class, Unit, yr.a_2(arrayOf<Any?>().copyOf()))) as Json
            val decoded: Any? = try {
                // With the nullable serializer, a stored JSON null decodes to null, the same
                // result as a missing key.
                decoder.decodeFromString(IPLocation.serializer().nullable, encoded)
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
