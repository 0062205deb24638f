/*
 * Holds the schedule item detail screen's saved state and works out its tag and separator colours.
 * The companion's invoke maps screen params into this form, turning a null title into an empty
 * name and passing enabled on as showEmptyItem. Both colours are resolved on each read against the
 * global context. When the scope sets no colour, they fall back to the default palette.
 */
package com.allevan.event.details.initializer

import app.di6.ColorResolver
import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.tags.DisplayableTag
import context.GlobalContextHolder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * What the schedule item detail screen keeps across recreation (ScheduleItemDetailData as the
 * screen reads it); its colours come from the "scheduleItemDetail" scope.
 */
@Serializable
internal data class ScheduleItemDetailLayoutData(
    val itemId: Long,
    val myScheduleEditingInfo: ScheduleItemDetailData.MyScheduleEditingInfo?,
    val tags: List<DisplayableTag>,
    val name: String,
    val showEmptyItem: Boolean,
    val screenNameAnalytics: ScreenNameAnalytics?,
    val redirection: RedirectionHash,
) : SerializableFormat<ScheduleItemDetailLayoutData> {
    /**
     * Returns the generated serializer, so SerializableFormat users can write this state and read
     * it back as this type.
     */
    override fun serializer2(): KSerializer<ScheduleItemDetailLayoutData> = serializer()

    /**
     * Computed getters have no backing field, so kotlinx.serialization leaves these colours out of
     * the saved form. They are looked up afresh on every access.
     */
    val tagsColor: Int
        get() = ColorResolver.resolveColor(GlobalContextHolder.get(), listOf("scheduleItemDetail", "tags"), ColorScope.defaultColors().accent.normal)

    val separatorColor: Int
        get() = ColorResolver.resolveColor(GlobalContextHolder.get(), listOf("scheduleItemDetail", "separator"), ColorScope.defaultColors().content.tertiary)

    companion object {
        // The function is not marked operator, so it is called by name as
        // ScheduleItemDetailLayoutData.invoke(...). Example: title null and enabled true give name
        // "" and showEmptyItem true.
        fun invoke(
            itemId: Long,
            myScheduleEditingInfo: ScheduleItemDetailData.MyScheduleEditingInfo?,
            tags: List<DisplayableTag>,
            title: String?,
            enabled: Boolean,
            screenNameAnalytics: ScreenNameAnalytics?,
            redirection: RedirectionHash,
        ) = ScheduleItemDetailLayoutData(itemId, myScheduleEditingInfo, tags, title.orEmpty(), enabled, screenNameAnalytics, redirection)
    }
}
