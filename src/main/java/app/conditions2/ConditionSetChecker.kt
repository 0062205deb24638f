package app.conditions2

import com.allevan.core.conditions.ConditionSet
import kotlinx.coroutines.flow.Flow
import wy.k1_2

interface ConditionSetChecker {
    /** Returns whether the conditions specified are currently happening. */
    fun isMet(info: ConditionSet): Boolean

    fun getScope(): k1_2

    /** Returns a [Flow] of whether the conditions specified are met. */
    fun checkFlow(info: ConditionSet): Flow<Boolean>
}
