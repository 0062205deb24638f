/*
 * Holds a single item name as a kotlinx-serializable record, encoded under the key itemName.
 */
package com.allevan.core.metrics

import kotlinx.serialization.Serializable

@Serializable
data class ItemNameAnalytics(
    val itemName: String,
)
