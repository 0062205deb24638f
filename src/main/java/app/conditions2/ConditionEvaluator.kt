package app.conditions2

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/**
 * Both methods accept null params; each implementation decides whether null is an error.
 */
interface ConditionEvaluator {
    /** Returns a [Flow] of whether the condition described by [params] is met. */
    fun checkFlow(params: JsonElement?): Flow<Boolean>

    /** Returns whether the condition described by [params] is met. */
    fun check(params: JsonElement?): Boolean
}
