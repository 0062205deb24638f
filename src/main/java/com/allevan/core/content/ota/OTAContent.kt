package com.allevan.core.content.ota

import kotlinx.serialization.Serializable

/**
 * Content delivered over the air. Draft content is only offered while the project has a passcode.
 */
interface OTAContent {
    @Serializable
    enum class Type { Draft }
}
