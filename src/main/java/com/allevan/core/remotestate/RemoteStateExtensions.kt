package com.allevan.core.remotestate

import kotlinx.serialization.json.JsonElement
import app.remotestate.RemoteStateStorage

/**
 * Builds a RemoteStateEntry from the arguments and saves it with source.
 */
fun RemoteStateStorage.putEntry(
        key: String?,
        value: JsonElement,
        type: RemoteStateEntry.Scope,
        overwrite: Boolean,
        source: String?,
) {
    val entry = RemoteStateEntry(key, value, type, overwrite)
    saveEntry(entry, source)
}
