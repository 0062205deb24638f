/*
 * Zero-argument factory that returns a new MetadataQueryCondition on each call.
 */
package app.conditions

import com.allevan.core.conditions.MetadataQueryCondition

object MetadataQueryConditionFactory
    : () -> Any? {

    override fun invoke(): Any? = MetadataQueryCondition()
}
