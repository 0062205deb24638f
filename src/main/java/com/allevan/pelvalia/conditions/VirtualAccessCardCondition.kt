/*
 * Decides from the pelvalia storage state whether the configured card id is among the stored
 * virtual access cards. It holds the ProjectLocalStorage itself rather than a Lookup.
 * evaluateParsed reads the current state, while toFlow wraps the state's flow.
 */
package com.allevan.pelvalia.conditions

import app.conditions.bindings.VirtualAccessCardConditionFlow
import app.conditions2.AbstractConditionParser
import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage
import com.allevan.core.conditions.ConditionInfo
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * Met when the attendee's stored virtual access cards hold the configured card id.
 */
internal class VirtualAccessCardCondition(
    private val localStorage: ProjectLocalStorage,
) : AbstractConditionParser<VirtualAccessCardCondition.VirtualAccessCardConditionData>(0) {

    override fun parse(params: JsonElement): VirtualAccessCardConditionData =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(VirtualAccessCardConditionData.serializer(), params)

    /**
     * Needs an exact element match in the card list; when no card list is stored (null), the
     * condition is not met.
     */
    override fun evaluateParsed(parsed: VirtualAccessCardConditionData): Boolean =
        localStorage.pelvaliaStorage().state.value.virtualAccessCards?.contains(parsed.cardId) ?: false

    /**
     * The flow is built from the state flow and the parsed data only; this parser is not passed
     * in.
     */
    override fun toFlow(parsed: VirtualAccessCardConditionData): Flow<Boolean> =
        VirtualAccessCardConditionFlow(localStorage.pelvaliaStorage().state.flow, parsed)

    @Serializable
    data class VirtualAccessCardConditionData(
        val cardId: String,
    ) : SerializableFormat<VirtualAccessCardConditionData> {
        override fun serializer2(): KSerializer<VirtualAccessCardConditionData> = serializer()
    }

    companion object {
        val key = ConditionInfo.Key("Pelvalia.VirtualAccessCard", 1)
    }
}
