/*
 * Serializable record of one condition: a name-and-version key, optional JSON parameters and a
 * fallback flag.
 */
package com.allevan.core.conditions

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public data class ConditionInfo(
    public val key: Key,
    public val params: JsonElement? = null,
    public val fallback: Boolean,
) {
    @Serializable
    public data class Key(
        public val name: String,
        public val version: Int,
    ) {
        /**
         * A name alone gives version 1.
         */
        public constructor(name: String) : this(name, 1)
    }
}
