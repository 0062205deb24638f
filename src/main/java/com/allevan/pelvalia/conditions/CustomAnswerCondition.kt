/*
 * Decodes a key, a value and a match method from JSON params, then checks them against the answers
 * in the pelvalia storage state. The storage is reached through a Lookup resolved anew in evaluate
 * and toFlow. evaluateParsed delegates to evaluate, and toFlow hands this condition itself, with
 * the parsed data, to the flow it builds.
 */
package com.allevan.pelvalia.conditions

import app.conditions.bindings.CustomAnswerConditionFlow
import app.conditions2.AbstractConditionParser
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.storage.pelvaliaStorage
import com.allevan.core.conditions.ConditionInfo
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * Met when the attendee's stored answer to [CustomAnswerConditionData.key] equals (or contains)
 * the configured value. The storage is looked up on each evaluation.
 */
internal class CustomAnswerCondition(
    private val localStorage: Lookup<ProjectLocalStorage>,
) : AbstractConditionParser<CustomAnswerCondition.CustomAnswerConditionData>(0) {

    /**
     * Decodes with the app-wide Json resolved at each call; a missing method falls back to EQUALS.
     */
    override fun parse(params: JsonElement): CustomAnswerConditionData =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(CustomAnswerConditionData.serializer(), params)

    fun evaluate(data: CustomAnswerConditionData): Boolean {
        // A key with no stored answer is never met, whatever the method.
        val answer = localStorage.resolve().pelvaliaStorage().state.value.answers[data.key] ?: return false
        return when (data.method) {
            Method.EQUALS -> answer == data.value
            // This is a case-sensitive substring test: an answer of "vip-press" with the value
            // "press" is met here but not under EQUALS.
            Method.CONTAINS -> answer.contains(data.value)
        }
    }

    override fun evaluateParsed(parsed: CustomAnswerConditionData): Boolean = evaluate(parsed)

    override fun toFlow(parsed: CustomAnswerConditionData): Flow<Boolean> =
        CustomAnswerConditionFlow(localStorage.resolve().pelvaliaStorage().state.flow, this, parsed)

    @Serializable
    enum class Method {
        @SerialName("equals") EQUALS,
        @SerialName("contains") CONTAINS,
    }

    @Serializable
    data class CustomAnswerConditionData(
        val key: String,
        val value: String,
        val method: Method = Method.EQUALS,
    ) : SerializableFormat<CustomAnswerConditionData> {
        override fun serializer2(): KSerializer<CustomAnswerConditionData> = serializer()
    }

    companion object {
        val key = ConditionInfo.Key("Pelvalia.CustomAnswer", 1)
    }
}
