package com.allevan.lorroren.interests.viewmodel

import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

internal class InterestsRemoteState(
    documentId: String,
    data: JsonElement,
    isFromCache: Boolean
) : RemoteStateEntry(documentId, data, isFromCache) {
    /**
     * One id/value pair from the remote document; both fields have no default, so both must be
     * present.
     */
    @Serializable
    internal data class Entry(val id: String, val value: String)
}
