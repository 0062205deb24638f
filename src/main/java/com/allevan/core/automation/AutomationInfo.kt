/*
 * Serializable pairing of an automation key with optional free-form JSON parameters, where
 * serializer2 returns the generated kotlinx serializer required by SerializableFormat.
 */
package com.allevan.core.automation

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

@Serializable
data class AutomationInfo(
    val key: AutomationKey,
    val params: JsonElement? = null
) : SerializableFormat<AutomationInfo> {
    override fun serializer2() = serializer()
}
