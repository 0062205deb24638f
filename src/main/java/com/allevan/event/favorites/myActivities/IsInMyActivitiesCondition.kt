/*
 * Checks whether an activity id taken from JSON condition parameters is among the favorites of a
 * FavoritesManager of Long ids. parse decodes the JSON into MyActivityData, then evaluateParsed
 * answers once, while toFlow recomputes the answer each time the favorites flow emits.
 */
package com.allevan.event.favorites.myActivities

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import app.favorites.FavoritesManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

internal class IsInMyActivitiesCondition(
    val activityIds: FavoritesManager<Long>
) : AbstractConditionParser<IsInMyActivitiesCondition.MyActivityData>(0) {

    override fun evaluateParsed(parameter: MyActivityData): Boolean = activityIds.isFavorite(parameter.activityId)

    /**
     * Maps each emission of the favorites collection to a membership test, so with activityId 7 an
     * emission of {3, 7} gives true and a later {3} gives false.
     */
    override fun toFlow(parameter: MyActivityData): Flow<Boolean> =
        activityIds.favoritesFlow.map { parameter.activityId in it }

    // Decoding failures are logged and rethrown by the shared JSON decoder.
    override fun parse(conditionParameters: JsonElement): MyActivityData =
        SerializableFormat.decodeFromJsonElement<MyActivityData>(conditionParameters)

    @Serializable
    data class MyActivityData(val activityId: Long) : SerializableFormat<MyActivityData> {

        override fun serializer2(): KSerializer<MyActivityData> = serializer()
    }

    companion object {

        val conditionKey: ConditionInfo.Key = ConditionInfo.Key("Event.IsInMyActivities")
    }
}
