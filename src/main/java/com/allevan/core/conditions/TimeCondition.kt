package com.allevan.core.conditions

import app.conditions2.AbstractConditionParser
import app.resolve.resolve
import context.GlobalContextHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat
import java.time.OffsetDateTime

/**
 * True from [TimeData.from] (inclusive) until [TimeData.until] (exclusive); either bound may be
 * left out. Times are ISO-8601 with an offset, as in {"from": "2024-05-01T10:00:00-04:00"}.
 */
internal class TimeCondition : AbstractConditionParser<TimeCondition.TimeData>(0) {

    @Serializable
    data class TimeData(
        val from: String? = null,
        val until: String? = null,
    ) : SerializableFormat<TimeData> {
        override fun serializer2(): KSerializer<TimeData> = serializer()
    }

    override fun parse(conditionParameters: JsonElement): TimeData {
        return GlobalContextHolder.get().resolve<Json>().decodeFromJsonElement(TimeData.serializer(), conditionParameters)
    }

    override fun evaluateParsed(parameter: TimeData): Boolean = isWithin(parameter, System.currentTimeMillis())

    /**
     * Emits the current answer, then again at each bound still ahead, so the answer changes
     * while the flow is collected.
     */
    override fun toFlow(parameter: TimeData): Flow<Boolean> = flow {
        val bounds = listOfNotNull(parameter.from, parameter.until).map(::millis)
        var now = System.currentTimeMillis()
        emit(isWithin(parameter, now))
        for (bound in bounds.filter { it > now }.sorted()) {
            delay(bound - now)
            now = System.currentTimeMillis()
            emit(isWithin(parameter, now))
        }
    }

    private fun isWithin(parameter: TimeData, now: Long): Boolean {
        val afterFrom = parameter.from?.let { now >= millis(it) } ?: true
        val beforeUntil = parameter.until?.let { now < millis(it) } ?: true
        return afterFrom && beforeUntil
    }

    private fun millis(time: String): Long = OffsetDateTime.parse(time).toInstant().toEpochMilli()

    public companion object {
        public val key: ConditionInfo.Key = ConditionInfo.Key("Core.Time")
    }
}
