/*
 * Keeps remote state entries in a thread-safe queue backed by a storage property: construction
 * loads the stored list, and changes reach storage only when persist writes a snapshot.
 */
package app.remotestate

import com.allevan.core.remotestate.RemoteStateEntry
import app.localstorage.LocalStorageProperty
import java.util.concurrent.ConcurrentLinkedQueue

class RemoteStateEntryQueue(private val property: LocalStorageProperty<List<RemoteStateEntry>>) :
    ConcurrentLinkedQueue<RemoteStateEntry>() {
    init {
        addAll(property.get())
    }

    fun persist() {
        property.set(toList())
    }

    override fun contains(element: RemoteStateEntry?): Boolean =
        super.contains(element)

    override fun remove(element: RemoteStateEntry?): Boolean =
        super.remove(element)
}
