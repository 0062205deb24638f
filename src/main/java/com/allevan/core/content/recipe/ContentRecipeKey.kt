/*
 * Identifies a recipe by name, version and optional implementation, and also carries an info that
 * defaults to the same name and version.
 */
package com.allevan.core.content.recipe

import kotlinx.serialization.Serializable

@Serializable
class ContentRecipeKey(
    val name: String,
    val version: Int,
    val implementation: Int? = null,
    // Serialized only when it differs from the info derived from name and version
    val info: ContentRecipeInfo = ContentRecipeInfo(name, version),
) {
    /**
     * Leaves out info, so keys that differ only there are equal, and hashCode skips it likewise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentRecipeKey) return false

        if (name != other.name) return false
        if (version != other.version) return false
        if (implementation != other.implementation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + version
        // A null implementation adds 0.
        result = 31 * result + (implementation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentRecipeKey(name=$name, version=$version, implementation=$implementation)"
    }

    /**
     * Fixes version at 1, so given implementation 3 the key holds version 1 and an info of (name,
     * 1).
     */
    constructor(
        name: String,
        implementation: Int?,
    ) : this(
        name = name,
        version = 1,
        implementation = implementation,
        info = ContentRecipeInfo(name, 1),
    )
}
