package query

import json.query.JsonValue
import json.query.typeRank
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * A query parsed by QueryGrammar. evaluate runs it on a JSON value and gives a JSON value, which
 * QueryEvaluator.isTruthy turns into a Boolean.
 */
sealed class JsonQuery {

    abstract fun evaluate(input: JsonElement): JsonElement

    enum class Operator { NOTYPEQ, TYPEQ, EQ, NE, GTE, LTE, GT, LT, MAP, AND, OR }

    /** A JSON literal: the input is ignored. */
    data class ValueNode(val value: JsonElement) : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement = value
    }

    /** The member named key of an object, or null. */
    data class StringNode(val key: String) : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement = member(input, key)
    }

    /** An array element; a negative index counts from the end, so "-1" is the last element. */
    data class Identifier(val index: String) : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement = element(input, index.toIntOrNull())
    }

    /** Runs the nodes in turn, each on the result of the one before, starting from the input. */
    data class ListNode(val nodes: List<JsonQuery>) : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement =
            nodes.fold(input) { value, node -> node.evaluate(value) }
    }

    /**
     * A bracket subscript: the query runs on the input, and its result picks a member of the input
     * when it is a string, or an element when it is a number.
     */
    data class NestedQuery(val query: JsonQuery) : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement {
            val key = query.evaluate(input)
            return when {
                key !is JsonPrimitive || key == JsonNull -> JsonNull
                key.isString -> member(input, key.content)
                else -> element(input, key.intOrNull)
            }
        }
    }

    /** "!": true when the operand's result is not truthy. */
    data class PathNode(val operand: JsonQuery) : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement =
            JsonPrimitive(!QueryEvaluator.isTruthy(operand.evaluate(input)))
    }

    /**
     * Operands joined left to right, without precedence: "a || b == c" is "(a || b) == c". Each
     * operand runs on the input, except after MAP, where it runs on every element of the array on
     * its left. AND and OR give one of their two values: AND the right one when the left one is
     * truthy, OR the left one when it is truthy. The first operand is joined with AND to true, so it
     * gives its own value.
     */
    data class Expression(val operands: List<Pair<Operator, JsonQuery>>) : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement =
            operands.fold<Pair<Operator, JsonQuery>, JsonElement>(JsonPrimitive(true)) { left, (operator, operand) ->
                when (operator) {
                    Operator.AND -> if (QueryEvaluator.isTruthy(left)) operand.evaluate(input) else left
                    Operator.OR -> if (QueryEvaluator.isTruthy(left)) left else operand.evaluate(input)
                    Operator.MAP -> if (left is JsonArray) JsonArray(left.map { operand.evaluate(it) }) else JsonNull
                    else -> JsonPrimitive(compare(operator, left, operand.evaluate(input)))
                }
            }

        private fun compare(operator: Operator, left: JsonElement, right: JsonElement): Boolean = when (operator) {
            Operator.TYPEQ -> left.typeRank() == right.typeRank()
            Operator.NOTYPEQ -> left.typeRank() != right.typeRank()
            Operator.EQ -> equal(left, right)
            Operator.NE -> !equal(left, right)
            Operator.GT -> JsonValue(left) > JsonValue(right)
            Operator.GTE -> JsonValue(left) >= JsonValue(right)
            Operator.LT -> JsonValue(left) < JsonValue(right)
            else -> JsonValue(left) <= JsonValue(right)
        }

        /** Primitives are equal by value, so 1 equals 1.0; arrays and objects by content. */
        private fun equal(left: JsonElement, right: JsonElement): Boolean =
            if (left is JsonPrimitive && right is JsonPrimitive) JsonValue(left).compareTo(JsonValue(right)) == 0
            else left == right
    }

    /** ".": the input itself. */
    data object ClassSelector : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement = input
    }

    /** "#": the size of an array or an object, or the length of a string. */
    data object IdSelector : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement = when {
            input is JsonArray -> JsonPrimitive(input.size)
            input is JsonObject -> JsonPrimitive(input.size)
            input is JsonPrimitive && input.isString -> JsonPrimitive(input.content.length)
            else -> JsonNull
        }
    }

    /** "^": the first element of an array. */
    data object PrefixSelector : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement = element(input, 0)
    }

    /** "$": the last element of an array. */
    data object SuffixSelector : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement = element(input, -1)
    }

    /** "~": the keys of an object, as an array of strings. */
    data object TildeSelector : JsonQuery() {
        override fun evaluate(input: JsonElement): JsonElement =
            if (input is JsonObject) JsonArray(input.keys.map { JsonPrimitive(it) }) else JsonNull
    }
}

private fun member(input: JsonElement, key: String): JsonElement =
    (input as? JsonObject)?.get(key) ?: JsonNull

private fun element(input: JsonElement, index: Int?): JsonElement {
    if (input !is JsonArray || index == null) return JsonNull
    return input.getOrNull(if (index < 0) input.size + index else index) ?: JsonNull
}
