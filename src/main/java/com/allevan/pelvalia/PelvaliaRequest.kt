/*
 * Groups Pelvalia request bodies; AccountDeletion serializes locale and email as named, plus
 * installation_id and attendee_id in snake_case.
 */
package com.allevan.pelvalia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object PelvaliaRequest {

    @Serializable
    class AccountDeletion(
        val locale: String,
        @SerialName("installation_id")
        val installationId: String,
        val email: String,
        @SerialName("attendee_id")
        val attendeeId: String
    )
}
