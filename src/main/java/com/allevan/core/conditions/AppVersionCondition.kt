package com.allevan.core.conditions

import app.conditions2.AbstractConditionParser
import app.config.AppConfigRepository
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
 * True when the app's version name lies between [AppVersionData.minVersion] and
 * [AppVersionData.maxVersion], both inclusive and both optional, as in {"minVersion": "2.1"}.
 * Versions compare part by part as numbers, so "2.10" is above "2.9" and "2.1" equals "2.1.0".
 */
internal class AppVersionCondition(
    private val appConfig: AppConfigRepository,
) : AbstractConditionParser<AppVersionCondition.AppVersionData>(0) {

    @Serializable
    data class AppVersionData(
        val minVersion: String? = null,
        val maxVersion: String? = null,
    ) : SerializableFormat<AppVersionData> {
        override fun serializer2(): KSerializer<AppVersionData> = serializer()
    }

    override fun parse(conditionParameters: JsonElement): AppVersionData {
        return GlobalContextHolder.get().resolve<Json>().decodeFromJsonElement(AppVersionData.serializer(), conditionParameters)
    }

    override fun evaluateParsed(parameter: AppVersionData): Boolean {
        val version = appConfig.libraryVersion()
        val aboveMin = parameter.minVersion?.let { compareVersions(version, it) >= 0 } ?: true
        val belowMax = parameter.maxVersion?.let { compareVersions(version, it) <= 0 } ?: true
        return aboveMin && belowMax
    }

    // The version never changes while the app runs, so the flow has a single value.
    override fun toFlow(parameter: AppVersionData): Flow<Boolean> = flowOf(evaluateParsed(parameter))

    public companion object {
        public val key: ConditionInfo.Key = ConditionInfo.Key("Core.AppVersion")

        // A part that is not a number, as in "2.1-beta", counts from its leading digits.
        internal fun compareVersions(left: String, right: String): Int {
            val l = left.split('.').map { part -> part.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
            val r = right.split('.').map { part -> part.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(l.size, r.size)) {
                val c = l.getOrElse(i) { 0 }.compareTo(r.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
