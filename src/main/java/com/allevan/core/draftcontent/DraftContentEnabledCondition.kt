package com.allevan.core.draftcontent

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import allevan.draftcontent.DraftContentManager
import flow.Flow
import app.listing2.SourceFlow

class DraftContentEnabledCondition(
    private val draftContentManager: DraftContentManager,
) : AbstractConditionParser(1) {

    /**
     * Enabled exactly when a passcode is set; this is recomputed on every read.
     */
    override val isDefault: Boolean
        get() = draftContentManager.getPasscode() != null

    override fun defaultFlow(): Flow<Boolean> {
        // The passcode is read once per call, so the returned flow carries that snapshot.
        val enabled = draftContentManager.getPasscode() != null
        return SourceFlow(enabled, 1)
    }

    companion object {
        val isEnabledKey: ConditionInfo.Key =
            ConditionInfo.Key("Core.DraftContent.IsEnabled")
    }
}
