/*
 * Zero-argument factory that returns a new PlatformCondition on each call.
 */
package app.conditions

import com.allevan.core.conditions.PlatformCondition

object PlatformConditionFactory
    : () -> Any? {

    override fun invoke(): Any? = PlatformCondition()
}
