package app.conditions2

import com.allevan.core.conditions.ConditionInfo
import wy.k1_2

internal interface ConditionCheckerFactory {
    /** Returns a [ConditionEvaluator] for [key], or null if it could not be resolved. */
    fun create(key: ConditionInfo.Key, metadata: k1_2): ConditionEvaluator?
}
