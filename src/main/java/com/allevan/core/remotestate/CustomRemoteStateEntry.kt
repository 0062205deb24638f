package com.allevan.core.remotestate

import kotlinx.serialization.json.JsonElement

/**
 * A custom state change: [action] with its [details] is merged into the stored custom state under
 * [container], and the whole custom state is queued as one "custom" entry.
 */
class CustomRemoteStateEntry(
    val container: String,
    action: String,
    details: JsonElement?,
    scope: Scope,
    shouldForceDispatch: Boolean
) : RemoteStateEntry(action, details, scope, shouldForceDispatch)
