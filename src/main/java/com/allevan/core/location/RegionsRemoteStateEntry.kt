/*
 * Sends the region set as a "regions" remote-state entry: a JSON array of numbers, project scope,
 * always forced to dispatch.
 */
package com.allevan.core.location

import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class RegionsRemoteStateEntry(val regions: Set<Int>)
    : RemoteStateEntry(
        action = "regions",
        details = JsonArray(regions.map { JsonPrimitive(it) }),
        scope = Scope.PROJECT,
        shouldForceDispatch = true
)
