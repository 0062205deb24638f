/*
 * Condition that holds while the user has selected no interests, read from the interests
 * preferences in project local storage. isDefault answers once from the current stored set, while
 * defaultFlow turns the stored set's stream into a stream of emptiness flags through CheckFlow.
 * Storage is resolved from the Lookup on every call.
 */
package com.allevan.lorroren.interests

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.preferences.interestsPreferences
import app.resolve.Lookup
import app.localstorage.ProjectLocalStorage

internal class NoInterestCondition(
    private val dataProvider: Lookup<ProjectLocalStorage>
) : AbstractConditionParser<Nothing>(1) {

    companion object {
        val noInterestKey = ConditionInfo.Key("LorroRen.NoInterest")

    }

    /**
     * True when the currently stored set of selected interest ids is empty.
     */
    override fun isDefault(): Boolean {
        return dataProvider.resolve().projectKeys.interestsPreferences().selectedInterestIds().get().isEmpty()
    }

    /**
     * For example, stored sets {} then {"a"} emit true then false; equal sets in a row are each
     * forwarded, not merged.
     */
    override fun defaultFlow(): Flow<Boolean> {
        return dataProvider
            .resolve().projectKeys.interestsPreferences().selectedInterestIds().flow.check()
    }

    // Emits whether each collected set of interests is empty.
    private class CheckFlow(private val source: Flow<Set<String>>) : Flow<Boolean> {
        /**
         * Cold: each collect subscribes to the source afresh, wrapping the downstream collector.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(CheckFlowCollector(collector))
        }

        private class CheckFlowCollector(private val downstream: FlowCollector<Boolean>) :
            FlowCollector<Set<String>> {
            override suspend fun emit(value: Set<String>) {
                downstream.emit(value.isEmpty())
            }
        }
    }

    /**
     * Wraps any set flow in CheckFlow without changing the source.
     */
    private fun Flow<Set<String>>.check() = CheckFlow(this)
}
