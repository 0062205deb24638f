/*
 * Identifies a search provider by name and version.
 */
package com.allevan.lorroren.search.logic

import kotlinx.serialization.Serializable

@Serializable
data class SearchProviderKey(
    val name: String,
    val version: Int,
) {
    /**
     * Version defaults to 1.
     */
    constructor(name: String) : this(name, 1)
}
