/*
 * Models a registration response: an auth token with its expiry, an optional QR code and attendee
 * id, and attendee details, each type returning its generated serializer from serializer2.
 */
package com.allevan.pelvalia.account.registration.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * authToken and authTokenExpiresOn have no defaults, so decoding fails when either key is missing,
 * while attendee may be absent.
 */
@Serializable
data class RegistrationData(
    val qrCode: String?,
    val attendeeId: String?,
    val authToken: String,
    val authTokenExpiresOn: String,
    val attendee: Attendee? = null
) : SerializableFormat<RegistrationData> {
    override fun serializer2(): KSerializer<RegistrationData> = RegistrationData.serializer()

    @Serializable
    data class Attendee(
        val firstName: String? = null,
    ) : SerializableFormat<Attendee> {
        override fun serializer2(): KSerializer<Attendee> = Attendee.serializer()
    }
}
