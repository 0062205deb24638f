package app.remotestate

import androidx.lifecycle.LifecycleObserver
import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.json.Json

/**
 * Storage of [RemoteStateEntry] objects.
 */
interface RemoteStateStorage : LifecycleObserver
{
    /**
     * The [Json] used for the local storage.
     */
    val localStorage: Json

    /**
     * Saves a [RemoteStateEntry].
     */
    fun saveEntry(entry: RemoteStateEntry, projectId: String?)
}
