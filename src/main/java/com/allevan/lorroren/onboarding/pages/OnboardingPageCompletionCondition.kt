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
import app.lorroren.storage.EagerColorUtils
import theme.ThemeStore
import wy.h_2

class OnboardingPageCompletionCondition(
    private val provider: Lookup<ProjectLocalStorage>
) : AbstractConditionParser(0) {

    companion object {
        val conditionKey = ConditionInfo.Key("LorroRen.Onboarding.PageCompletion")
    }

    @Serializable
    data class OnboardingPageCompletionConditionData(
        val pageId: String,
        val completed: Boolean
    ) : SerializableFormat<OnboardingPageCompletionConditionData> {
        override fun serializer2(): KSerializer<OnboardingPageCompletionConditionData> = serializer()
    }

    override fun evaluateParsed(parameter: SerializableFormat<*>): Boolean {
        // Throws ClassCastException for any parameter type other than the one parse returns.
        val data = parameter as OnboardingPageCompletionConditionData
        val projectStorage = provider.get()

        val themeStore = ThemeStore(EagerColorUtils.eager(projectStorage.projectKeys))

        val result = themeStore.storedKeys.get()
            .contains(data.pageId)
            .let {
                // True when the presence of pageId among the stored keys matches the expected
                // flag, so completed = false holds only for pages not stored yet. Example: stored
                // {"a"}, pageId "a", completed false gives false.
                it == data.completed
            }

        return result
    }

    override fun toFlow(parameter: SerializableFormat<*>): h_2<*> {
        // Same cast rule as in evaluateParsed.
        val data = parameter as OnboardingPageCompletionConditionData
        val projectLocalStorage = provider.get()

        val store = ThemeStore(EagerColorUtils.eager(projectLocalStorage.projectKeys))
            .storedKeys.flow

        return OnboardingPageCompletionFlow(store, this, data)
    }

    // Decodes with the shared Json instance; decoding errors are logged and rethrown.
    override fun parse(conditionParameters: JsonElement): SerializableFormat<*> {
        return SerializableFormat.decodeFromJsonElement<OnboardingPageCompletionConditionData>(conditionParameters)
    }
}
