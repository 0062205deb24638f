/*
 * Serializable string key, with a no-argument constructor that supplies a fixed default.
 */
package com.allevan.core.deferredcommand

import kotlinx.serialization.Serializable

@Serializable
data class DeferredCommandKey(
    val key: String,
) {
    constructor() : this("Pelvalia.ElveTix")
}
