/*
 * Describes one onboarding page by id and key, with optional raw JSON params and an optional
 * condition set exposed through ConditionSetProvider; both optional fields default to null when
 * they are missing.
 */
package com.allevan.lorroren.onboarding.pages

import com.allevan.core.conditions.ConditionSet
import app.conditions.ConditionSetProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

@Serializable
data class OnboardingPageInfo(
    val id: String,
    val key: OnboardingPageKey,
    val params: JsonElement? = null,
    override val conditionSet: ConditionSet? = null
) : SerializableFormat<OnboardingPageInfo>, ConditionSetProvider {
    override fun serializer2(): KSerializer<OnboardingPageInfo> = serializer()
}
