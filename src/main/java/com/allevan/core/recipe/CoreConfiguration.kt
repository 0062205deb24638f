package com.allevan.core.recipe

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The Core recipe's configuration ("core_config"): the OTA project, how long content is kept, the
 * batch size of remote-state reporting and the notification registration API.
 */
@Serializable
data class CoreConfiguration(
    val ota: Ota? = null,
    val contentConfig: ContentConfig? = null,
    val remoteState: RemoteState? = null,
    val notifications: Notifications? = null,
    val timeZoneId: String? = null
) : SerializableFormat<CoreConfiguration> {

    override fun serializer2(): KSerializer<CoreConfiguration> = serializer()

    @Serializable
    data class Ota(val uuid: String? = null, val id: String? = null)

    /**
     * Content older than maxAgeSeconds is cleaned, and so is every content of projectsToClean.
     */
    @Serializable
    data class ContentConfig(val maxAgeSeconds: Long, val projectsToClean: List<String> = emptyList())

    /**
     * Project entries are sent once more than batchSize are queued.
     */
    @Serializable
    data class RemoteState(val batchSize: Int)

    /**
     * The notification registration API: push tokens are registered at apiUrl (which may hold
     * local-storage parameters); without it, no registration is kept.
     */
    @Serializable
    data class Notifications(val apiUrl: String? = null)
}
