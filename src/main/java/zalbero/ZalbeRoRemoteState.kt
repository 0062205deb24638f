/*
 * Remote state entry named "my_performers" that holds the given IDs as a JSON string array, with
 * project scope.
 */
package zalbero

import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

class ZalbeRoRemoteState(
    ids: Set<String>,
) : RemoteStateEntry(
    "my_performers",
    JsonArray(ids.map { JsonPrimitive(it) }),
    RemoteStateEntry.Scope.PROJECT,
    false,
)
