/*
 * Holds a registration reply as a type string plus an arbitrary JSON payload, made serializable
 * through kotlinx.serialization.
 */
package com.allevan.pelvalia.account.registration.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * data object for registration response
 */
@Serializable
data class RegistrationResponse (
    val type: String,
    val data: JsonElement
) : SerializableFormat<RegistrationResponse> {

    /**
     * Hands SerializableFormat the serializer that the kotlinx.serialization plugin generates for
     * this class.
     */
    override fun serializer2(): KSerializer<RegistrationResponse> = Companion.serializer()
}
