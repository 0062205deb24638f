/*
 * Bundles registration status, string answers, attendee details and virtual access cards into one
 * serializable state. The default instance means the user is not registered and every other field
 * is empty.
 */
package com.allevan.pelvalia.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class DispatchedPelvaliaState(
    val registration: Registration = Registration(isRegistered = false),
    val answers: Map<String,String> = mapOf(),
    val attendee: Attendee = Attendee(),
    @SerialName("virtual_access_cards")
    val virtualAccessCards: List<String> = emptyList(),
) : SerializableFormat<DispatchedPelvaliaState> {

    /**
     * Builds the registered case. It always sets isRegistered to true and wraps the postal code in
     * a new Attendee.
     */
    constructor(answers: Map<String,String>, postalCode: String?, virtualAccessCards: List<String>) : this(
        registration = Registration(isRegistered = true),
        answers = answers,
        attendee = Attendee(postalCode = postalCode),
        virtualAccessCards = virtualAccessCards
    )

    /**
     * Supplies the generated serializer for this class to the SerializableFormat contract.
     */
    override fun serializer2(): KSerializer<DispatchedPelvaliaState> = serializer()
}
