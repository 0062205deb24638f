/*
 * Checks whether an onboarding page's recorded completion matches the state a condition asks for,
 * either once or as a stream. The parser decodes JSON parameters into a page id and an expected
 * flag. Both checks resolve project local storage and wrap its project keys in a ThemeStore. A
 * page counts as completed when its id is among the stored keys.
 */
package com.allevan.lorroren.onboarding.pages

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import app.localstorage.ProjectLocalStorage
import app.onboarding.pagehandling.OnboardingPageCompletionFlow
import app.resolve.Lookup
import serialization.SerializableFormat
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import theme.ThemeStore

internal class OnboardingPageCompletionCondition(
    private val provider: Lookup<ProjectLocalStorage>
) : AbstractConditionParser<OnboardingPageCompletionCondition.OnboardingPageCompletionConditionData>(0) {

    companion object {
        /**
         * Identifies this condition type by name, with version 1.
         */
        val conditionKey = ConditionInfo.Key("LorroRen.Onboarding.PageCompletion", 1)
    }

    @Serializable
    data class OnboardingPageCompletionConditionData(
        val pageId: String,
        val completed: Boolean
    ) : SerializableFormat<OnboardingPageCompletionConditionData> {
        override fun serializer2(): KSerializer<OnboardingPageCompletionConditionData> = serializer()
    }

    /**
     * Returns true when presence matches the flag: a stored pageId with completed true gives true,
     * and an absent pageId with completed false also gives true; any mismatch gives false.
     */
    override fun evaluateParsed(parameter: OnboardingPageCompletionConditionData): Boolean {
        val data = parameter
        val projectStorage = provider.resolve()

        val themeStore = ThemeStore(projectStorage.projectKeys)

        val result = themeStore.storedKeys.get()
            .contains(data.pageId)
            .let {
                it == data.completed
            }

        return result
    }

    /**
     * Resolves storage anew on each call and hands the stored-keys flow, this parser and the
     * parameters to OnboardingPageCompletionFlow.
     */
    override fun toFlow(parameter: OnboardingPageCompletionConditionData): Flow<Boolean> {
        val data = parameter
        val projectLocalStorage = provider.resolve()

        val store = ThemeStore(projectLocalStorage.projectKeys)
            .storedKeys.flow

        return OnboardingPageCompletionFlow(store, this, data)
    }

    // Decodes with the shared Json instance; decoding errors are logged and rethrown.
    override fun parse(conditionParameters: JsonElement): OnboardingPageCompletionConditionData {
        return GlobalContextHolder.resolve<Json>().decodeFromJsonElement(OnboardingPageCompletionConditionData.serializer(), conditionParameters)
    }
}
