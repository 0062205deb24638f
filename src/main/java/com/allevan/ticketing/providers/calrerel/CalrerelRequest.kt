/*
 * Holds request bodies; MagicLinkBody serializes its fields as user_email and link, TokenBody as
 * token.
 */
package com.allevan.ticketing.providers.calrerel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class CalrerelRequest {

    @Serializable
    data class MagicLinkBody(
        @SerialName("user_email")
        val email: String,
        @SerialName("link")
        val link: String,
    )

    @Serializable
    data class TokenBody(val token: String)
}
