package app.layout

import app.storage.ClearableStore

/**
 * Screen data kept under the key a DataFragment stores in its
 * arguments, so that a fragment recreated by Android finds its data again.
 */
class LayoutDataCache : ClearableStore {
    private val entries = HashMap<Int, Any>()

    operator fun set(key: Int, value: Any) {
        entries[key] = value
    }

    operator fun get(key: Int): Any? = entries[key]

    override fun clear() {
        entries.clear()
    }
}
