package app.layout

import app.lorroren.storage.LorroRenStorage
import app.storage.ClearableStore
import serialization.SerializableFormat

/**
 * Screen data kept under the key a DataFragment stores in its
 * arguments, so that a fragment recreated by Android finds its data again: serializable data as
 * its encoded string in [storage]'s layout data, which the fragment decodes with its parseData;
 * any other value as it is.
 */
class LayoutDataCache(private val storage: LorroRenStorage) : ClearableStore {
    private val entries = HashMap<Int, Any>()

    operator fun set(key: Int, value: Any) {
        if (value is SerializableFormat<*>) storage.layoutData.set(storage.layoutData.get() + (key to value.encodeToString()))
        else entries[key] = value
    }

    operator fun get(key: Int): Any? = entries[key] ?: storage.layoutData.get()[key]

    override fun clear() {
        entries.clear()
        storage.layoutData.set(emptyMap())
    }
}
