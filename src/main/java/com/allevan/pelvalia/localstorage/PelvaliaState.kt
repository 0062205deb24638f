package com.allevan.pelvalia.localstorage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The attendee state stored for a project once registered: the attendee's names and email, the
 * custom answers and the virtual access cards. Every field has a default, so an empty object
 * decodes to the unregistered state.
 */
@Serializable
data class PelvaliaState(
    val attendee: Attendee = Attendee(),
    val answers: Map<String, String> = emptyMap(),
    @SerialName("virtual_access_cards")
    val virtualAccessCards: List<String>? = null,
) : SerializableFormat<PelvaliaState> {

    override fun serializer2(): KSerializer<PelvaliaState> = serializer()

    @Serializable
    data class Attendee(
        val firstName: String? = null,
        val lastName: String? = null,
        val email: String? = null,
    )
}
