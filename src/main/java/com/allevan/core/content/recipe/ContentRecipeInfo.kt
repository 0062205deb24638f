/*
 * A serializable recipe name and version, equal only when both fields match.
 */
package com.allevan.core.content.recipe

import kotlinx.serialization.Serializable

@Serializable
class ContentRecipeInfo(
    val name: String,
    val version: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentRecipeInfo) return false

        if (name != other.name) return false
        if (version != other.version) return false

        return true
    }

    /**
     * With a name hash of h and version 2, the result is 31 * h + 2, because an Int's own hash is
     * its value.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContentRecipeInfo(name=$name, version=$version)"
    }
}
