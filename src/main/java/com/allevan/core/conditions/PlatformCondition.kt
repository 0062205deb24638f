package com.allevan.core.conditions

import app.conditions2.AbstractConditionParser
import app.resolve.resolve
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * True when the content targets this app's platform, as in {"platform": "android"}; the
 * comparison ignores case.
 */
internal class PlatformCondition : AbstractConditionParser<PlatformCondition.PlatformData>(0) {

    @Serializable
    data class PlatformData(
        val platform: String,
    ) : SerializableFormat<PlatformData> {
        override fun serializer2(): KSerializer<PlatformData> = serializer()
    }

    override fun parse(conditionParameters: JsonElement): PlatformData {
        return GlobalContextHolder.get().resolve<Json>().decodeFromJsonElement(PlatformData.serializer(), conditionParameters)
    }

    override fun evaluateParsed(parameter: PlatformData): Boolean = parameter.platform.equals(PLATFORM, ignoreCase = true)

    // The platform never changes while the app runs, so the flow has a single value.
    override fun toFlow(parameter: PlatformData): Flow<Boolean> = flowOf(evaluateParsed(parameter))

    public companion object {
        private const val PLATFORM = "android"

        public val key: ConditionInfo.Key = ConditionInfo.Key("Core.Platform")
    }
}
