package app.localstorage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One stored value: [get] decodes it through the reader and [set] encodes it through the writer.
 * [flow] starts with the stored value and emits every value set afterwards.
 *
 * @param merger gives the value that results from merging a new value into this property
 */
@Suppress("UNCHECKED_CAST")
class LocalStorageProperty<T>(
        val key: StorageKey,
        private val reader: () -> Any?,
        private val writer: (Any?) -> Any?,
        val merger: (Any?) -> Any?
) {
    private val state by lazy { MutableStateFlow(get()) }

    var value: T
        get() = get()
        set(value) = set(value)

    val flow: Flow<T>
        get() = state

    fun get(): T = reader() as T

    fun set(value: T) {
        writer(value)
        state.value = value
    }
}
