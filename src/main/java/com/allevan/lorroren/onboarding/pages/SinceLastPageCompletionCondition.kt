/*
 * Decides whether enough time has passed since a page was completed, using completion times read
 * from project local storage. The params decode from JSON into the data class. evaluateParsed
 * checks the current map once through isCompleted. toFlow instead passes the map's flow, this
 * parser and the params to SinceLastPageCompletionFlow.
 */
package com.allevan.lorroren.onboarding.pages

import app.conditions2.AbstractConditionParser
import app.localstorage.ProjectLocalStorage
import app.onboarding.pagehandling.SinceLastPageCompletionFlow
import app.resolve.Lookup
import com.allevan.core.conditions.ConditionInfo
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat
import theme.ThemeStore

/**
 * Met when at least [SinceLastPageCompletionConditionData.seconds] have passed since the page
 * [SinceLastPageCompletionConditionData.pageId] was last completed (a page never completed counts
 * as long ago).
 */
internal class SinceLastPageCompletionCondition(
    private val provider: Lookup<ProjectLocalStorage>
) : AbstractConditionParser<SinceLastPageCompletionCondition.SinceLastPageCompletionConditionData>(0) {

    @Serializable
    data class SinceLastPageCompletionConditionData(
        val pageId: String,
        val seconds: Long,
    ) : SerializableFormat<SinceLastPageCompletionConditionData> {
        override fun serializer2(): KSerializer<SinceLastPageCompletionConditionData> = serializer()
    }

    /**
     * A new ThemeStore is built over the resolved storage's project keys on every call, so each
     * check reads the storage the lookup resolves at that moment.
     */
    private fun store() = ThemeStore(provider.resolve().projectKeys)

    /**
     * Neither pageId nor seconds has a default, so params missing either one fail to decode.
     */
    override fun parse(params: JsonElement): SinceLastPageCompletionConditionData =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(SinceLastPageCompletionConditionData.serializer(), params)

    override fun evaluateParsed(parsed: SinceLastPageCompletionConditionData): Boolean =
        isCompleted(store().completionTimes.get(), parsed)

    override fun toFlow(parsed: SinceLastPageCompletionConditionData): Flow<Boolean> =
        SinceLastPageCompletionFlow(store().completionTimes.flow, this, parsed)

    companion object {
        val key = ConditionInfo.Key("LorroRen.Onboarding.SinceLastPageCompletion", 1)

        fun isCompleted(completionTimes: Map<String, Long>, data: SinceLastPageCompletionConditionData): Boolean {
            // A page absent from the map counts as never completed, so the condition holds at
            // once.
            val last = completionTimes[data.pageId] ?: return true
            // Seconds become milliseconds to match currentTimeMillis. With seconds = 60 and a
            // completion 50 000 ms ago, 50 000 >= 60 000 is false until the full minute has
            // passed.
            return System.currentTimeMillis() - last >= data.seconds * 1000
        }
    }
}
