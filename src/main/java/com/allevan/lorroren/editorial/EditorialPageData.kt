/*
 * Serializable pair of a file name and screen analytics that hands out its generated serializer
 * through serializer2.
 */
package com.allevan.lorroren.editorial

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
class EditorialPageData(
    val fileName: String,
    val analytics: ScreenNameAnalytics
) : SerializableFormat<EditorialPageData> {
    override fun serializer2(): KSerializer<EditorialPageData> = Companion.serializer()
}
