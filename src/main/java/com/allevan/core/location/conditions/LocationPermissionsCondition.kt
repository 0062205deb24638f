/*
 * Decides a condition from the location permission. parse turns parameters such as {"granted":
 * false} into data. evaluateParsed compares that flag once against the service's current status.
 * toFlow hands the service's permission state flow, together with the data, to
 * PermissionCheckFlow, so changes in the permission are followed. Only the status Granted counts
 * as granted, so every other status matches {"granted": false}.
 */
package com.allevan.core.location.conditions

import app.conditions2.AbstractConditionParser
import com.allevan.core.conditions.ConditionInfo
import formats.fromJsonElement
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import location.PermissionCheckFlow
import location.service.LocationService
import permissions.AuthorizationStatus
import serialization.SerializableFormat

/**
 * Location permission condition: true when the location service's permission status agrees with
 * the requested flag, e.g. {"granted": true}. The flow follows the service's permission state.
 */
internal class LocationPermissionsCondition(
    private val locationService: LocationService,
) : AbstractConditionParser<LocationPermissionsCondition.LocationPermissionsConditionData>(0) {

    /**
     * For example, a Granted status with isGranted false gives (true == false), so the condition
     * is false; a status other than Granted with isGranted false gives true.
     */
    override fun evaluateParsed(parsed: LocationPermissionsConditionData): Boolean =
        parsed.isSatisfiedBy(locationService.getPermissionStatus())

    override fun toFlow(parsed: LocationPermissionsConditionData): Flow<Boolean> =
        PermissionCheckFlow(locationService.getPermissionStateFlow(), parsed)

    /**
     * The "granted" field has no default, so parameters without that key fail to decode.
     */
    override fun parse(params: JsonElement): LocationPermissionsConditionData =
        SerializableFormat.fromJsonElement(LocationPermissionsConditionData.serializer(), params)

    @Serializable
    data class LocationPermissionsConditionData(
        @SerialName("granted") val isGranted: Boolean,
    ) : SerializableFormat<LocationPermissionsConditionData> {
        override fun serializer2(): KSerializer<LocationPermissionsConditionData> = Companion.serializer()

        /** Granted status means foreground and background location are both held. */
        fun isSatisfiedBy(status: AuthorizationStatus): Boolean =
            (status == AuthorizationStatus.Granted) == isGranted
    }

    companion object {
        val key = ConditionInfo.Key("Core.Location.Permissions")
    }
}
