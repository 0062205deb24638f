/*
 * Holds a constructor reference to DraftContentEnabledCondition, so callers build the condition
 * themselves.
 */
package allevan.draftcontent

import com.allevan.core.draftcontent.DraftContentEnabledCondition

internal object DraftContentManagerFactory {
    val enabledCondition = ::DraftContentEnabledCondition
}
