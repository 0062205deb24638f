/*
 * Decides whether a location, named by an id decoded from the condition's JSON parameters, is
 * among the favorite location ids held by a FavoritesManager. It answers once through isFavorite,
 * or as a Flow by wrapping the manager's favorites flow together with the parameter.
 */
package com.allevan.maps.common

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import context.GlobalContextHolder
import app.favorites.FavoritesManager
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import app.logging.error
import mylocations.MyLocationsFlow
import app.params.ParamsHolder
import scope.ScopeResolver
import app.resolve.ResolverUtils.unwrap
import serialization.SerializableFormat

internal class IsInMyLocationsCondition(
    val myLocationIds: FavoritesManager<String>
) : AbstractConditionParser<IsInMyLocationsCondition.MyLocationData>(0) {

    companion object {
        val myLocationsConditionKey = ConditionInfo.Key("Map.IsInMyLocations")
    }

    override fun evaluateParsed(parameter: MyLocationData): Boolean {
        return myLocationIds.isFavorite(parameter.locationId)
    }

    override fun toFlow(parameter: MyLocationData): Flow<Boolean> {
        return MyLocationsFlow(myLocationIds.favoritesFlow, parameter)
    }

    override fun parse(conditionParameters: JsonElement): MyLocationData {
        // The Json instance is resolved from the global scope on every parse, with the Unit
        // qualifier and an empty parameter holder.
        val json = unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any>()))
        ) as Json
        return try {
            json.decodeFromJsonElement(MyLocationData.serializer(), conditionParameters)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.error(
                "JsonElement decoding of ${MyLocationData::class.java} went wrong: ${e.message}"
            )
            // The failure is logged with the target class and the message, then rethrown so the
            // caller still receives the decoding error.
            throw e
        }
    }

    @Serializable
    data class MyLocationData(val locationId: String) : SerializableFormat<MyLocationData> {
        override fun serializer2(): KSerializer<MyLocationData> = serializer()
    }
}
