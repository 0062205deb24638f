/*
 * Maps a flow of JSON elements to a flow of booleans, one per element, in upstream order.
 * Collecting MetadataQueryFlow collects the upstream through a MetadataQueryCollector, which
 * evaluates the query text in data against each element and emits whether the result is truthy.
 */
package app.conditions

import app.text.parser.IndexInBoundsParser
import app.text.parser.Parser
import app.text.parser.flatMap
import app.text.parser.parseString
import app.text.parser.withLeadingWhitespace
import com.allevan.core.conditions.MetadataQueryCondition
import json.query.QueryGrammar
import query.JsonQuery
import query.QueryEvaluator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class MetadataQueryFlow(
    val flow: Flow<JsonElement>,
    val condition: MetadataQueryCondition,
    val data: MetadataQueryCondition.MetadataQueryData

) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            collector = MetadataQueryCollector(
                condition = condition,
                data = data,
                downstream = collector
            )
        )
    }

    class MetadataQueryCollector<T>(
        private val downstream: FlowCollector<Boolean>,
        condition: MetadataQueryCondition,
        private val data: MetadataQueryCondition.MetadataQueryData
    ) : FlowCollector<T> {

        /**
         * The query is parsed again for every element; a value that is not a JsonElement, or a
         * parse result that is not a JsonQuery, makes a cast throw.
         */
        override suspend fun emit(value: T) {
            val root = value as JsonElement

            val input = data.query
            val expr = parseString(
                input,
                QueryGrammar.valueExpr.withLeadingWhitespace().flatMap(
                    Parser(IndexInBoundsParser)
                )
            ) as JsonQuery

            downstream.emit(QueryEvaluator.isTruthy(expr.evaluate(root)))
        }
    }
}
