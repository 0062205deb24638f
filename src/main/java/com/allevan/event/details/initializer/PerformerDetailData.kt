package com.allevan.event.details.initializer

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.tags.DisplayableTag
import kotlinx.serialization.Serializable

/**
 * The params of "Event.PerformerDetail": the performer's [id], the labels of its schedule items' My
 * Schedule toggles, the page [title], the favourite performers button ([favoritesEditing], none
 * without it), the tags it may show, its [subtitle] and whether its schedule items show their tags.
 */
@Serializable
internal data class PerformerDetailData(
    val id: String,
    val myScheduleEditingInfo: ScheduleItemDetailData.MyScheduleEditingInfo? = null,
    val title: String? = null,
    val favoritesEditing: FavoritesEditing? = null,
    val tags: List<DisplayableTag> = emptyList(),
    val subtitle: String? = null,
    val enabled: Boolean? = null,
    val screenNameAnalytics: ScreenNameAnalytics? = null,
)
