package com.allevan.pelvalia

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Responses of [app.pelvalia.PelvaliaApi]. Like the registration response, each keeps its payload
 * as the JSON it came in.
 */
object PelvaliaResponse {

    @Serializable
    data class Badges(val data: JsonElement)

    @Serializable
    data class CopyResponse(val data: JsonElement)

    @Serializable
    data class Attendee(val data: JsonElement)
}
