/*
 * Evaluates a condition that checks whether the current region list agrees with a configured
 * region id and inside/outside flag. parse turns the JSON parameters into
 * LocationRegionConditionData. evaluateParsed checks the stored value once, and toFlow gives a
 * Flow<Boolean> over the stored region list's flow.
 */
package com.allevan.core.location

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import serialization.SerializableFormat
import formats.fromJsonElement
import kotlinx.coroutines.flow.Flow
import app.location.bindings.RegionConditionFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import app.localstorage.LocalStorageProperty
import app.localstorage.ProjectLocalStorage
import app.location2.LocationSettings
import app.localstorage.CoreModule

internal class LocationRegionCondition(
    localStorage: ProjectLocalStorage,
) : AbstractConditionParser<LocationRegionCondition.LocationRegionConditionData>(0) {

    /**
     * Reads the current region ids from project local storage through LocationSettings.
     */
    val regionIds: LocalStorageProperty<List<Int>> =
            LocationSettings(CoreModule(localStorage.valueCache)).currentRegions

    /**
     * Uses the value of regionIds at call time; later changes are seen only through toFlow.
     */
    override fun evaluateParsed(parameter: LocationRegionConditionData): Boolean {
        return matchesRegion(parameter, regionIds.value)
    }

    override fun toFlow(parameter: LocationRegionConditionData): Flow<Boolean> {
        return RegionConditionFlow(regionIds.flow, this, parameter)
    }

    override fun parse(conditionParameters: JsonElement): LocationRegionConditionData {
        return SerializableFormat.fromJsonElement(
                LocationRegionConditionData.serializer(),
                conditionParameters
        )
    }

    /**
     * The JSON form is {"region": id, "inside": bool}, following the SerialName annotations.
     */
    @Serializable
    data class LocationRegionConditionData(
            @SerialName("region") val regionId: Int,
            @SerialName("inside") val isInside: Boolean,
    ) : SerializableFormat<LocationRegionConditionData> {
        /**
         * Hands the generated serializer to SerializableFormat.
         */
        override fun serializer2(): KSerializer<LocationRegionConditionData> = Companion.serializer()
    }

    /**
     * Example: with regionIds [3, 7], region 7 and inside false give false, and region 5 with
     * inside false gives true. An empty list is true only when inside is false.
     */
    companion object {
        val regionKey = ConditionInfo.Key("Core.Location.Region")

        // True when the region's presence in regionIds agrees with isInside.
        fun matchesRegion(
                params: LocationRegionConditionData,
                regionIds: Collection<Int>
        ): Boolean = regionIds.any { it == params.regionId } == params.isInside
    }
}
