/*
 * Serializable automation identifier made of a name and a version, where the secondary constructor
 * defaults the version to 1.
 */
package com.allevan.core.automation

import kotlinx.serialization.Serializable

@Serializable
data class AutomationKey(
    val name: String,
    val version: Int
) {
    constructor(
        name: String
    ) : this(
        name = name,
        version = 1
    )
}
