/*
 * Condition that evaluates a query expression, given in its JSON parameters, against a JSON value
 * held in a mutable state flow, and yields true when the result is truthy. Parameters decode into
 * MetadataQueryData through the Json instance from the global context. A single evaluation reads
 * the flow's current value once, while toFlow passes the flow, this condition and the parsed data
 * to MetadataQueryFlow.
 */
package com.allevan.core.conditions

import app.conditions.MetadataQueryFlow
import app.conditions2.AbstractConditionParser
import app.resolve.resolve
import context.GlobalContextHolder
import app.text.parser.IndexInBoundsParser
import app.text.parser.Parser
import app.text.parser.flatMap
import app.text.parser.parseString
import app.text.parser.withLeadingWhitespace
import query.QueryEvaluator
import json.query.QueryGrammar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import serialization.SerializableFormat

internal class MetadataQueryCondition : AbstractConditionParser<MetadataQueryCondition.MetadataQueryData>(0) {
    /**
     * Starts as JsonNull until something assigns a value; each evaluation sees whatever value is
     * current.
     */
    var parameters: MutableStateFlow<JsonElement> = MutableStateFlow(JsonNull)

    @Serializable
    data class MetadataQueryData(
        val query: String,
    ) : SerializableFormat<MetadataQueryData> {
        override fun serializer2(): KSerializer<MetadataQueryData> = Companion.serializer()
    }

    override fun parse(conditionParameters: JsonElement): MetadataQueryData {
        return GlobalContextHolder.get().resolve<Json>().decodeFromJsonElement(MetadataQueryData.serializer(), conditionParameters)
    }

    override fun evaluateParsed(parameter: MetadataQueryData): Boolean {
        val value = parameters.value
        // The whole query must be consumed by the expression grammar.
        val query = parseString(
            parameter.query,
            QueryGrammar.valueExpr.withLeadingWhitespace().flatMap(
                Parser(IndexInBoundsParser),
            ),
        )
        // The query text is parsed again on every evaluation, and isTruthy turns the evaluated
        // value into the boolean result.
        return QueryEvaluator.isTruthy(query.evaluate(value))
    }

    override fun toFlow(parameter: MetadataQueryData): Flow<Boolean> {
        return MetadataQueryFlow(parameters, this, parameter)
    }

    public companion object {
        /**
         * The evaluator binding is keyed by this, with version 1.
         */
        public val key: ConditionInfo.Key = ConditionInfo.Key("Core.MetadataQuery")
    }
}
