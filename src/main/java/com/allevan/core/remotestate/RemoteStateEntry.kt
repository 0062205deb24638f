package com.allevan.core.remotestate

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One change reported to the remote state: an action name with its JSON details. APP entries are
 * queued for the whole app, PROJECT entries per project; shouldForceDispatch sends the queue at
 * once instead of waiting for the batch size.
 */
@Serializable
open class RemoteStateEntry(
    val action: String,
    val details: JsonElement?,
    val scope: Scope,
    val shouldForceDispatch: Boolean
) {
    @Serializable
    enum class Scope { APP, PROJECT }
}
