package com.allevan.core.content.initialcontent

import kotlinx.serialization.Serializable

@Serializable
data class RunConfiguration(
    val content: Content
) {
    /**
     * fileName, deprecatedProjects and otaApiUrl may be absent; decoding fails without schema,
     * version or project. otaApiUrl is the base URL of the content (CMS/OTA) server's API, as
     * NorriTiaData gives it per project; it ends in "/".
     */
    @Serializable
    data class Content(
        val fileName: String? = null,
        val schema: Int,
        val version: Int,
        val project: String,
        val deprecatedProjects: List<String> = listOf(),
        val otaApiUrl: String? = null
    )
}
