/*
 * Builds a CanRequestAppReviewCondition from two untyped arguments, casting them to the local
 * storage and config repository types in that order.
 */
package app.appreview

import app.localstorage.ProjectLocalStorage as LocalStorage
import com.allevan.lorroren.appreview.conditions.CanRequestAppReviewCondition
import app.config.AppConfigRepository as BuildConfigProvider

public object CanRequestAppReviewConditionFactory : (Any?, Any?) -> Any? {
    override fun invoke(arg1: Any?, arg2: Any?): Any? = CanRequestAppReviewCondition(
        arg1 as LocalStorage,
        arg2 as BuildConfigProvider
    )
}
