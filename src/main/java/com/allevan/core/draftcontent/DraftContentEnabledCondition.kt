/*
 * Treats draft content as enabled exactly when the manager holds a non-null passcode.
 */
package com.allevan.core.draftcontent

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import allevan.draftcontent.DraftContentManager
import kotlinx.coroutines.flow.Flow
import app.listing2.SourceFlow
import serialization.SerializableFormat

internal class DraftContentEnabledCondition(
    private val draftContentManager: DraftContentManager,
) : AbstractConditionParser<SerializableFormat<*>>(1) {

    override fun isDefault(): Boolean =
        draftContentManager.passcode != null

    override fun defaultFlow(): Flow<Boolean> {
        // The flow gets a Boolean read once here, so it cannot reflect later passcode changes.
        val enabled = draftContentManager.passcode != null
        return SourceFlow(enabled, 1) as Flow<Boolean>
    }

    companion object {
        /**
         * DraftContentAssembly registers this evaluator under this key.
         */
        val isEnabledKey: ConditionInfo.Key =
            ConditionInfo.Key("Core.DraftContent.IsEnabled")
    }
}
