/*
 * Casts a single untyped argument to AppConfigRepository and wraps it in a new
 * AppVersionCondition.
 */
package app.conditions

import app.config.AppConfigRepository
import com.allevan.core.conditions.AppVersionCondition

object AppVersionConditionFactory
    : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = AppVersionCondition(p1 as AppConfigRepository)
}
