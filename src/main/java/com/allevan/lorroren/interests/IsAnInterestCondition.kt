/*
 * A condition that holds when a given interest id is among the selected interest ids in project
 * local storage. Condition parameters arrive as JSON and are parsed into InterestData.
 * evaluateParsed checks the current selection once, while toFlow wraps the selection's flow so
 * results follow later changes. Storage is looked up through the Lookup on each call.
 */
package com.allevan.lorroren.interests

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import app.interests2.InterestConditionFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import app.localstorage.ProjectLocalStorage
import app.logging.errorWithDefaults
import app.resolve.Lookup
import serialization.SerializableFormat
import app.preferences.interestsPreferences

internal class IsAnInterestCondition(
    val interestsProvider: Lookup<ProjectLocalStorage>,
) : AbstractConditionParser<IsAnInterestCondition.InterestData>(0) {

    /**
     * This is an exact match on the set. For example, with selected ids {"a", "b"}, interestId "b"
     * gives true and "c" gives false.
     */
    override fun evaluateParsed(parameter: InterestData): Boolean {
        return interestsProvider.resolve().projectKeys.interestsPreferences().selectedInterestIds()
            .get().contains(parameter.interestId)
    }

    /**
     * InterestConditionFlow receives the raw id-set flow plus the parameter and does the
     * membership mapping itself.
     */
    override fun toFlow(parameter: InterestData): Flow<Boolean> {
        val interests: Flow<Set<String>> = interestsProvider.resolve().projectKeys.interestsPreferences().selectedInterestIds().flow
        return InterestConditionFlow(interests, parameter)
    }


    override fun parse(conditionParameters: JsonElement): InterestData {
        val json: Json = GlobalContextHolder.resolve<Json>()
        return try {
            json.decodeFromJsonElement(InterestData.serializer(), conditionParameters)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger
                .errorWithDefaults("JsonElement decoding of ${InterestData::class.java} went wrong: ${e.message}")
            throw e
        }
    }

    public companion object {
        /**
         * InterestsAssembly binds this evaluator under this key.
         */
        public val key: ConditionInfo.Key = ConditionInfo.Key("LorroRen.IsAnInterest")
    }

    @Serializable
    public data class InterestData(val interestId: String) : SerializableFormat<InterestData> {

        override fun serializer2(): KSerializer<InterestData> = serializer()
    }
}
