package com.allevan.lorroren.interests.viewmodel

import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The remote-state entry of the picked interests: [value] under the action [key]; a deleted entry
 * carries no details.
 */
internal class InterestsRemoteState(
    key: String,
    value: JsonElement,
    deleted: Boolean
) : RemoteStateEntry(key, value.takeUnless { deleted }, Scope.PROJECT, false) {
    /**
     * One id/title pair of the remote document; both fields have no default, so both must be
     * present.
     */
    @Serializable
    internal data class Entry(val id: String, val title: String)
}
