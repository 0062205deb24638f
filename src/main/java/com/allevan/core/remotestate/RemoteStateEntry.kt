package com.allevan.core.remotestate

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One piece of state reported to the CMS: an action with its details, queued per [scope] and sent
 * at once when [shouldForceDispatch] is set.
 */
@Serializable
open class RemoteStateEntry(
    val action: String,
    val details: JsonElement?,
    val scope: Scope,
    val shouldForceDispatch: Boolean,
) {
    enum class Scope { APP, PROJECT }
}
