/*
 * Turns condition params into a wanted login state and compares it with whether the Calrerel
 * storage holds a key. The comparison is made once and also as a flow of that storage value.
 */
package com.allevan.ticketing.providers.calrerel.conditions

import app.conditions2.AbstractConditionParser
import app.localstorage.ProjectLocalStorage
import app.ticketing.calrerelStorage
import com.allevan.core.conditions.ConditionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * Whether a ticketing member is logged in (the verified magic link's key is stored), as
 * [CalrerelLoggedInConditionData.isLoggedIn] asks.
 */
internal class CalrerelLoggedInCondition(
    private val localStorage: ProjectLocalStorage
) : AbstractConditionParser<CalrerelLoggedInCondition.CalrerelLoggedInConditionData>(0) {

    override fun parse(conditionParameters: JsonElement): CalrerelLoggedInConditionData =
        SerializableFormat.decodeFromJsonElement(conditionParameters)

    /**
     * Met when the wanted state matches: isLoggedIn false is met only while no key is stored, and
     * params of {} ask for a logged-in member.
     */
    override fun evaluateParsed(parameter: CalrerelLoggedInConditionData): Boolean =
        parameter.isLoggedIn == (localStorage.calrerelStorage().key.value != null)

    /**
     * Emits a fresh result for each key value the storage flow publishes, using the same
     * comparison as evaluateParsed.
     */
    override fun toFlow(parameter: CalrerelLoggedInConditionData): Flow<Boolean> =
        localStorage.calrerelStorage().key.flow.map { parameter.isLoggedIn == (it != null) }

    companion object {
        val key = ConditionInfo.Key("Ticketing.Calrerel.LoggedIn", 1)
    }

    @Serializable
    data class CalrerelLoggedInConditionData(val isLoggedIn: Boolean = true) : SerializableFormat<CalrerelLoggedInConditionData> {
        override fun serializer2(): KSerializer<CalrerelLoggedInConditionData> = Companion.serializer()
    }
}
