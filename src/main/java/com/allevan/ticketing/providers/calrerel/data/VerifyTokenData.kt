/*
 * Holds a token-verification payload: an id plus attributes with an email and a validation token,
 * all nested under a data object.
 */
package com.allevan.ticketing.providers.calrerel.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class VerifyTokenData(
    val data: Data
) : SerializableFormat<VerifyTokenData> {

    /**
     * Supplies the plugin-generated companion serializer.
     */
    override fun serializer2(): KSerializer<VerifyTokenData> = Companion.serializer()

    @Serializable
    data class Data(val id: String, val attributes: Attributes) {

        // The token is read from the "validation_token" key, and neither field has a default, so a
        // missing one fails decoding.
        @Serializable
        data class Attributes(
            val email: String,
            @SerialName("validation_token") val validationToken: String
        )

    }

}
