package com.allevan.event.details.initializer

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.tags.DisplayableTag
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * What the activity detail screen keeps across recreation (ActivityDetailData as the screen reads it).
 * [scheduleItemLink] is the route link a schedule item row opens, with "scheduleItemId" filled in;
 * [header] and [body] name the parts ("subtitle", "tags", "description") shown above and below the
 * schedule items.
 */
@Serializable
internal data class ActivityDetailLayoutData(
    val id: Long,
    val myScheduleEditingInfo: ScheduleItemDetailData.MyScheduleEditingInfo?,
    val title: String,
    val favoritesEditing: FavoritesEditing?,
    val tags: List<DisplayableTag>,
    val subtitle: String?,
    val expanded: Boolean,
    val screenNameAnalytics: ScreenNameAnalytics?,
    val redirectionHash: RedirectionHash,
    val scheduleItemLink: String? = "schedule-item",
    val header: List<String> = listOf("subtitle", "tags"),
    val body: List<String> = listOf("description"),
) : SerializableFormat<ActivityDetailLayoutData> {
    override fun serializer2(): KSerializer<ActivityDetailLayoutData> = serializer()

    companion object {
        fun invoke(
            id: Long,
            myScheduleEditingInfo: ScheduleItemDetailData.MyScheduleEditingInfo?,
            title: String?,
            favoritesEditing: FavoritesEditing?,
            tags: List<DisplayableTag>,
            subtitle: String?,
            enabled: Boolean,
            screenNameAnalytics: ScreenNameAnalytics?,
            redirectionHash: RedirectionHash,
        ) = ActivityDetailLayoutData(id, myScheduleEditingInfo, title.orEmpty(), favoritesEditing, tags, subtitle, enabled, screenNameAnalytics, redirectionHash)
    }
}
