/*
 * Turns condition params into a wanted has-tickets answer and compares it with whether the stored
 * Calrerel ticket list is non-empty. The comparison is made once and also as a flow of that list.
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
 * Whether the logged-in member holds tickets (the last fetched list is not empty), as
 * [CalrerelTicketsConditionData.hasTickets] asks.
 */
internal class CalrerelTicketsCondition(
    private val localStorage: ProjectLocalStorage
) : AbstractConditionParser<CalrerelTicketsCondition.CalrerelTicketsConditionData>(0) {

    override fun parse(conditionParameters: JsonElement): CalrerelTicketsConditionData =
        SerializableFormat.decodeFromJsonElement(conditionParameters)

    /**
     * Met when both sides agree: hasTickets false is met while the stored list is empty, and
     * params of {} ask for at least one ticket.
     */
    override fun evaluateParsed(parameter: CalrerelTicketsConditionData): Boolean =
        parameter.hasTickets == localStorage.calrerelStorage().tickets.value.isNotEmpty()

    /**
     * Re-evaluates on each list the storage flow publishes, using the same comparison as
     * evaluateParsed.
     */
    override fun toFlow(parameter: CalrerelTicketsConditionData): Flow<Boolean> =
        localStorage.calrerelStorage().tickets.flow.map { parameter.hasTickets == it.isNotEmpty() }

    companion object {
        val key = ConditionInfo.Key("Ticketing.Calrerel.Tickets", 1)
    }

    @Serializable
    data class CalrerelTicketsConditionData(val hasTickets: Boolean = true) : SerializableFormat<CalrerelTicketsConditionData> {
        override fun serializer2(): KSerializer<CalrerelTicketsConditionData> = Companion.serializer()
    }
}
