/*
 * Decides whether a performer id is a favorite in a FavoritesManager<String>, either once or as a
 * Flow<Boolean>. parse decodes the JSON parameters into ZalbeRoData. evaluateParsed asks the
 * manager's isFavorite about its performerId, while toFlow passes the manager's favoritesFlow and
 * the same data to IsInZalbeRoFlow.
 */
package com.allevan.event.favorites.zalbeRo

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import app.favorites.FavoritesManager
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import zalbero.IsInZalbeRoFlow
import serialization.SerializableFormat

internal class IsInZalbeRoCondition(
    private val performers: FavoritesManager<String>,
) : AbstractConditionParser<IsInZalbeRoCondition.ZalbeRoData>(0) {
    override fun evaluateParsed(
        parameter: ZalbeRoData,
    ): Boolean {
        // Throws ClassCastException unless the parameter came from parse below. After the cast,
        // parameter is smart-cast to ZalbeRoData.
        parameter as ZalbeRoData
        return performers.isFavorite(parameter.performerId)
    }

    override fun toFlow(parameter: ZalbeRoData): Flow<Boolean> {
        parameter as ZalbeRoData
        val favoritesFlow = performers.favoritesFlow
        // Unlike evaluateParsed, which answers once from the manager's current state, this leaves
        // any tracking of later favorites changes to IsInZalbeRoFlow.
        return IsInZalbeRoFlow(favoritesFlow, parameter)
    }

    @Serializable
    data class ZalbeRoData(
        val performerId: String,
    ) : SerializableFormat<ZalbeRoData> {
        override fun serializer2(): KSerializer<ZalbeRoData> = Companion.serializer()
    }

    // Decodes with the shared Json instance; logs and rethrows on serialization failure.
    override fun parse(
        conditionParameters: JsonElement,
    ): ZalbeRoData = SerializableFormat.decodeFromJsonElement<ZalbeRoData>(conditionParameters)

    companion object {
        val KEY = ConditionInfo.Key("Event.IsInZalbeRo")
    }
}
