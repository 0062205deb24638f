package app.conditions

import com.allevan.core.conditions.ConditionSet

interface ConditionSetProvider {
    /**
     * By default there is no condition set; implementers override to supply one.
     */
    fun getConditionSet(): ConditionSet? = null
}
