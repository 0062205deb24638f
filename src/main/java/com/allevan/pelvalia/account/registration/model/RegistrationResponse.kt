package com.allevan.pelvalia.account.registration.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializerProvider

/**
 * data object for registration response
 */
@Serializable
data class RegistrationResponse (
    val type: String,
    val data: JsonElement
) : SerializerProvider<RegistrationResponse> {

    override fun serializer(): KSerializer<RegistrationResponse> = Companion.serializer()
}
