package com.allevan.core.services.manager

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The "services_config" recipe: settings per managed service, keyed by the service's aspect name
 * (the analytics provider names, e.g. "mixpanel").
 */
@Serializable
public data class ServicesConfiguration(
    val services: Map<String, Settings> = emptyMap(),
) : SerializableFormat<ServicesConfiguration> {

    override fun serializer2(): KSerializer<ServicesConfiguration> =
        ServicesConfiguration.serializer()

    @Serializable
    public data class Settings(
        val start: Start,
    )

    /**
     * Whether the service manager keeps the service running under this configuration.
     */
    @Serializable
    public enum class Start {
        @SerialName("enabled")
        ENABLED,

        @SerialName("disabled")
        DISABLED,
    }
}
