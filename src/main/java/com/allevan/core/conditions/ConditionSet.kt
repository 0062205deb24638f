/*
 * Serializable pairing of a predicate string with named condition entries.
 */
package com.allevan.core.conditions

import kotlinx.serialization.Serializable

@Serializable
public data class ConditionSet(
    val predicate: String,
    val conditions: Map<String, ConditionInfo>,
)
