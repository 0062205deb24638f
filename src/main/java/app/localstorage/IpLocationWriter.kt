package app.localstorage

import com.allevan.core.services.iplocation.IPLocation
import fz.nullable
import jz.Json

internal class IpLocationWriter(private val container: LocalStorageContainer, private val key: StorageKey)
    : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        val decoder = `as`.b_2.a(
                (ew.m_2.e() as wr.b_2).a(Json::class, "localStorage", yr.a_2(arrayOf<Any?>().copyOf()))) as Json
        // A null location is stored as JSON null instead of removing the key, so the key still
        // counts as present.
        val encoded = decoder.encodeToString(IPLocation.serializer().nullable, receiver as IPLocation?)
        container.store(key, encoded)
        return Unit
    }
}
