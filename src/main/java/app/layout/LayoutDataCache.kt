package app.layout

import app.lorroren.storage.LorroRenStorage
import app.storage.ClearableStore
import serialization.SerializableFormat

/**
 * Screen data kept under the key a DataFragment stores in its
 * arguments, so that a fragment recreated by Android finds its data again: its encoded string in
 * [storage]'s layout data, which the fragment decodes with its parseData.
 */
class LayoutDataCache(private val storage: LorroRenStorage) : ClearableStore {

    operator fun set(key: Int, value: SerializableFormat<*>) {
        storage.layoutData.set(storage.layoutData.get() + (key to value.encodeToString()))
    }

    operator fun get(key: Int): String? = storage.layoutData.get()[key]

    override fun clear() {
        storage.layoutData.set(emptyMap())
    }
}
