package com.allevan.core.content.ota

import kotlinx.serialization.Serializable

/**
 * Content delivered over the air. Draft content is only offered while the project has a passcode.
 */
interface OTAContent {
    @Serializable
    enum class Type { Draft }

    /**
     * A content package the server offers: its version and schema, where to download it (relative
     * to the server's base URL) and, for draft content, its type.
     */
    @Serializable
    data class Version(val version: Int, val schema: Int, val url: String, val type: Type? = null)
}
