/*
 * Decides whether the app's stored registration flag matches an expected value given as condition
 * parameters. `parse` turns the raw JSON into `PelvaliaRegisteredConditionData` using a `Json`
 * instance resolved from the global context. `evaluateParsed` gives a one-off answer from the
 * stored value, and `toFlow` gives a live answer that re-emits when the flag changes.
 */
package com.allevan.pelvalia.account.registration

import app.conditions2.AbstractConditionParser
import app.localstorage.ProjectLocalStorage
import context.GlobalContextHolder
import app.logging.error
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import app.storage.pelvaliaStorage
import com.allevan.core.conditions.ConditionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

internal class PelvaliaRegisteredCondition(
    private val localStorage: ProjectLocalStorage
) : AbstractConditionParser<PelvaliaRegisteredCondition.PelvaliaRegisteredConditionData>(0) {

    /**
     * Captured once at construction, so every `toFlow` call maps the same storage flow, while
     * `evaluateParsed` reads the storage again on each call.
     */
    private val registeredState: Flow<Boolean> = localStorage.pelvaliaStorage().isRegistered.flow

    override fun parse(conditionParameters: JsonElement): PelvaliaRegisteredConditionData {
        val json = ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any>()))
        ) as Json
        return try {
            json.decodeFromJsonElement(PelvaliaRegisteredConditionData.serializer(), conditionParameters)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.error("JsonElement decoding of ${PelvaliaRegisteredConditionData::class.java} went wrong: ${e.message}")
            // The error is logged and then rethrown, so callers still see the decoding failure.
            throw e
        }
    }

    override fun evaluateParsed(parameter: PelvaliaRegisteredConditionData): Boolean {
        // Example: parameters `{"isRegistered": false}` with a stored value of false evaluate to
        // true, so the condition can also match users who are not registered.
        return parameter.isRegistered == localStorage.pelvaliaStorage().isRegistered.value
    }

    override fun toFlow(parameter: PelvaliaRegisteredConditionData): Flow<Boolean> =
        registeredState.map { it == parameter.isRegistered }

    companion object {
        /**
         * `RegistrationAssembly` binds this evaluator under this key, so condition lookups must
         * use the same name and version 1.
         */
        val key = ConditionInfo.Key("Pelvalia.Registration", 1)
    }

    @Serializable
    data class PelvaliaRegisteredConditionData(
        @Required val isRegistered: Boolean = true,
    ) : SerializableFormat<PelvaliaRegisteredConditionData> {
        override fun serializer2(): KSerializer<PelvaliaRegisteredConditionData> = Companion.serializer()
    }
}
