package app.conditions2

import com.allevan.core.conditions.ConditionInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement

internal interface ConditionCheckerFactory {
    /** Returns a [ConditionEvaluator] for [key], or null if it could not be resolved. */
    fun create(key: ConditionInfo.Key, metadata: MutableStateFlow<JsonElement>): ConditionEvaluator?
}
