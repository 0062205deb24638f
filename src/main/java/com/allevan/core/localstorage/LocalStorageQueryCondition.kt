/*
 * Evaluates a condition against one entry in project local storage. parse decodes the condition's
 * JSON parameters into a key and a query string, using the Json resolved from the global context.
 * evaluate resolves the storage, loads the raw string stored under the project-scoped key, decodes
 * it into a JsonElement, and parses the query text with the query grammar. It then returns whether
 * the query's result is truthy. toFlow wraps a single evaluation in a ValueFlow, so its value is
 * computed when toFlow is called.
 */
package com.allevan.core.localstorage

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import context.GlobalContextHolder
import flows.ValueFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import app.logging.debug
import app.params.ParamsHolder
import app.text.parser.parseString
import app.text.parser.flatMap
import app.text.parser.withLeadingWhitespace
import app.text.parser.IndexInBoundsParser
import app.text.parser.Parser
import query.QueryEvaluator
import json.query.QueryGrammar
import query.JsonQuery as QueryNode
import app.resolve.Lookup
import app.resolve.ResolverUtils
import serialization.SerializableFormat
import app.localstorage.ProjectLocalStorage
import app.localstorage.StorageKey

internal class LocalStorageQueryCondition(val storageProvider: Lookup<ProjectLocalStorage>) :
    AbstractConditionParser<LocalStorageQueryCondition.LocalStorageQueryConditionData>(0) {

    companion object {
        /**
         * The identifier this condition is registered under in the registry.
         */
        val key = ConditionInfo.Key("Core.LocalStorageQuery")
    }

    override fun parse(conditionParameters: JsonElement): LocalStorageQueryConditionData {
        // Json is resolved on each parse call from the global context with the Unit qualifier.
        val format = ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder())
        ) as Json
        return try {
            format.decodeFromJsonElement(LocalStorageQueryConditionData.serializer(), conditionParameters)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.debug("JsonElement decoding of ${LocalStorageQueryConditionData::class.java} went wrong: ${e.message}")
            // The failure is logged at debug level and rethrown, so the caller still sees the
            // SerializationException.
            throw e
        }
    }

    override fun evaluateParsed(parameter: LocalStorageQueryConditionData) = evaluate(parameter)

    override fun toFlow(parameter: LocalStorageQueryConditionData): Flow<Boolean> = ValueFlow(evaluate(parameter), 1)

    fun evaluate(parameter: LocalStorageQueryConditionData): Boolean {
        val storage = storageProvider.resolve()
        // The raw key is scoped to the project by the storage's name before the lookup, so the
        // same key in two projects refers to different entries.
        val storageKey = StorageKey(parameter.key).forProject(storage.projectKeys.storageName.name)
        val json = storage.localStorageContainer.load(storageKey)
        // A missing or null stored value is queried as JSON null
        val element = if (json != null) {
            val format = ResolverUtils.unwrap(
                GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder())
            ) as Json
            val decoded = try {
                format.decodeFromString(JsonElement.serializer().nullable, json)
            } catch (e: SerializationException) {
                GlobalContextHolder.get().logger.debug("String decoding of ${JsonElement::class.java} went wrong: ${e.message}")
                throw e
            }
            // A stored literal null decodes to Kotlin null and is also mapped to JsonNull, so a
            // missing value and a stored null evaluate the same way.
            decoded ?: JsonNull
        } else {
            JsonNull
        }
        val grammar = QueryGrammar.valueExpr
        // The query text may begin with whitespace, and IndexInBoundsParser is chained after the
        // value expression before the result is cast to a query node.
        val query = parseString(
            parameter.query,
            grammar.withLeadingWhitespace().flatMap(Parser(IndexInBoundsParser))
        ) as QueryNode
        // The final Boolean comes from the truthiness of the value the query yields for the
        // element, not from a strict Boolean.
        return QueryEvaluator.isTruthy(query.evaluate(element))
    }

    /**
     * Holds the storage key to read and the query text to run against that entry's value.
     */
    @Serializable
    data class LocalStorageQueryConditionData(val key: String, val query: String) :
        SerializableFormat<LocalStorageQueryConditionData> {
        override fun serializer2(): KSerializer<LocalStorageQueryConditionData> = serializer()
    }
}
