/*
 * Pairs an item name with its id as two required, non-null strings in one serializable record.
 */
package com.allevan.core.metrics

import kotlinx.serialization.Serializable

@Serializable
data class ItemNameIdAnalytics(
    val itemName: String,
    val itemId: String,
)
