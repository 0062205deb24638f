package com.allevan.event.details.initializer

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.tags.DisplayableTag
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * What the performer detail screen keeps across recreation (PerformerDetailData as the screen reads
 * it). [scheduleItemRoute] is the route link a schedule item row opens, with "scheduleItemId" filled
 * in; [header] and [body] name the parts shown above and below the schedule items.
 */
@Serializable
internal data class PerformerDetailLayoutData(
    val id: String,
    val myScheduleEditingInfo: ScheduleItemDetailData.MyScheduleEditingInfo?,
    val title: String?,
    val favoritesEditing: FavoritesEditing?,
    val tags: List<DisplayableTag>,
    val subtitle: String?,
    val expanded: Boolean,
    val screenNameAnalytics: ScreenNameAnalytics?,
    val redirectionHash: RedirectionHash,
    val scheduleItemRoute: String? = "schedule-item",
    val header: List<String> = listOf("subtitle", "tags"),
    val body: List<String> = listOf("description"),
) : SerializableFormat<PerformerDetailLayoutData> {
    override fun serializer2(): KSerializer<PerformerDetailLayoutData> = serializer()
}
