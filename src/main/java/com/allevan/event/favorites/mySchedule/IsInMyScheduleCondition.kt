/*
 * Decides whether a schedule item id is among the favorites held by a FavoritesManager<Long>,
 * either once or as a Flow<Boolean>. parse decodes the condition's JSON parameters into
 * MyScheduleData. evaluateParsed then checks that id against the manager's current favoriteIds,
 * while toFlow hands the manager's favoritesFlow and the same data to IsInMyScheduleFlow.
 */
package com.allevan.event.favorites.mySchedule

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import app.favorites.FavoritesManager
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import myschedule.IsInMyScheduleFlow
import serialization.SerializableFormat

internal class IsInMyScheduleCondition(
    private val scheduleItems: FavoritesManager<Long>,
) : AbstractConditionParser<IsInMyScheduleCondition.MyScheduleData>(0) {
    override fun evaluateParsed(
        parameter: MyScheduleData,
    ): Boolean {
        parameter as MyScheduleData
        // Reads favoriteIds at call time, so with favorites 3 and 7 and scheduleItemId 7 the
        // result is true.
        return scheduleItems.favoriteIds.contains(parameter.scheduleItemId)
    }

    override fun toFlow(parameter: MyScheduleData): Flow<Boolean> {
        parameter as MyScheduleData
        val scheduleFlow = scheduleItems.favoritesFlow
        return IsInMyScheduleFlow(scheduleFlow, parameter)
    }

    @Serializable
    data class MyScheduleData(
        val scheduleItemId: Long,
    ) : SerializableFormat<MyScheduleData> {
        override fun serializer2(): KSerializer<MyScheduleData> = Companion.serializer()
    }

    // Decodes with the shared Json instance; logs and rethrows on serialization failure.
    override fun parse(
        conditionParameters: JsonElement,
    ): MyScheduleData = SerializableFormat.decodeFromJsonElement<MyScheduleData>(conditionParameters)

    companion object {
        val KEY = ConditionInfo.Key("Event.IsInMySchedule")
    }
}
