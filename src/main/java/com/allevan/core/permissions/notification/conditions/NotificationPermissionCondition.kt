/*
 * Checks the notification permission against a "granted" flag taken from the condition's JSON
 * params. check parses the params on every call and compares them once with the service's current
 * status. checkFlow parses the params once and passes them to NotificationPermissionFlow. Along
 * with them it passes the service's authorization-status flow, with the current status put in
 * front. Missing params make both methods throw before any status is read.
 */
package com.allevan.core.permissions.notification.conditions

import app.conditions2.ConditionEvaluator
import app.notification.permission.NotificationPermissionFlow
import app.notification.permission2.NotificationPermissionService
import com.allevan.core.conditions.ConditionInfo
import formats.fromJsonElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import permissions.AuthorizationStatus
import serialization.SerializableFormat

/**
 * Notification permission condition: true when the notification permission status agrees with the
 * requested flag, e.g. {"granted": true}. The flow follows the permission events.
 */
class NotificationPermissionCondition(
    private val permissionService: NotificationPermissionService,
) : ConditionEvaluator {

    override fun check(params: JsonElement?): Boolean =
        parse(params).matches(permissionService.getPermissionStatus())

    /**
     * onStart emits the status read now before any upstream event, so a collector gets a first
     * value even if the permission never changes.
     */
    override fun checkFlow(params: JsonElement?): Flow<Boolean> =
        NotificationPermissionFlow(permissionService.getAuthorizationStatusFlow().onStart { emit(permissionService.getPermissionStatus()) }, parse(params))

    /**
     * checkNotNull throws IllegalStateException with this message when params is null.
     */
    private fun parse(params: JsonElement?): NotificationPermissionConditionData =
        SerializableFormat.fromJsonElement(NotificationPermissionConditionData.serializer(), checkNotNull(params) { "The condition needs its parameters." })

    @Serializable
    data class NotificationPermissionConditionData(
        @SerialName("granted") val isGranted: Boolean,
    ) : SerializableFormat<NotificationPermissionConditionData> {
        override fun serializer2(): KSerializer<NotificationPermissionConditionData> = Companion.serializer()

        // Any status other than Granted counts as not granted. So Granted with {"granted": false}
        // gives true == false, which is false, while a non-Granted status with that flag gives
        // true.
        fun matches(status: AuthorizationStatus): Boolean = (status == AuthorizationStatus.Granted) == isGranted
    }

    companion object {
        val KEY = ConditionInfo.Key("Core.Notification.Permission")
    }
}
