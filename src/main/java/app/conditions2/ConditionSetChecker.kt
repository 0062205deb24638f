package app.conditions2

import com.allevan.core.conditions.ConditionSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement

interface ConditionSetChecker {
    /** Returns whether the conditions specified are currently happening. */
    fun isMet(info: ConditionSet): Boolean

    fun getScope(): MutableStateFlow<JsonElement>

    /** Returns a [Flow] of whether the conditions specified are met. */
    fun checkFlow(info: ConditionSet): Flow<Boolean>
}
