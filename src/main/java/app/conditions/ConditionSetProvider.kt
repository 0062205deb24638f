/*
 * Exposes an optional ConditionSet that is null unless an implementer overrides it.
 */
package app.conditions

import com.allevan.core.conditions.ConditionSet

interface ConditionSetProvider {
    val conditionSet: ConditionSet?
        get() = null
}
