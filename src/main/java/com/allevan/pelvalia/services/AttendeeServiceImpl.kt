/*
 * Fetches the attendee record and merges it into the stored pelvalia state, returning true only
 * once the store has been written.
 */
package com.allevan.pelvalia.services

import app.localstorage.ProjectLocalStorage
import app.pelvalia.PelvaliaApi
import app.repository.RegistrationRepository
import app.resolve.Lookup
import app.storage.pelvaliaStorage
import attendee.AttendeeService
import com.allevan.pelvalia.localstorage.PelvaliaState
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import network.NetworkStatus

/**
 * Reads the attendee from the configuration's userStateUpdateUrl with the stored token (the API's
 * auth interceptor adds it) and keeps names, email, answers and virtual access cards in the
 * pelvalia storage, which the attendee conditions read.
 */
class AttendeeServiceImpl(
    private val config: RegistrationRepository,
    private val meHandler: PelvaliaApi,
    private val connectivityStatusProvider: NetworkStatus?,
    private val fileLoader: Lookup<ProjectLocalStorage>,
) : AttendeeService {

    override suspend fun refreshAttendee(): Boolean {
        // Only a known offline status stops here; with no status provider, or no known value, the
        // request is still tried.
        if (connectivityStatusProvider?.online?.value == false) return false
        val storage = fileLoader.resolve().pelvaliaStorage()
        val token = storage.authToken.get() ?: return false
        val url = config.configuration()?.userStateUpdateUrl ?: return false
        // Network errors and a payload that is not a JSON object both end in false, but
        // cancellation is rethrown so the calling coroutine still stops.
        val data = runCatching { meHandler.fetchAttendee(url, "Bearer $token").data as JsonObject }
            .onFailure { if (it is CancellationException) throw it }.getOrNull() ?: return false
        // A missing field or a JSON null gives null.
        fun text(name: String) = data[name]?.jsonPrimitive?.contentOrNull
        val state = storage.state.get()
        // Names are always replaced, while answers and cards are replaced only when the response
        // carries them with the right JSON type. Answer values keep their text, so a number 3 is
        // stored as "3".
        storage.state.set(state.copy(
            attendee = PelvaliaState.Attendee(text("firstName"), text("lastName"), text("email")),
            answers = (data["answers"] as? JsonObject)?.mapValues { it.value.jsonPrimitive.content } ?: state.answers,
            virtualAccessCards = (data["virtual_access_cards"] as? JsonArray)?.map { it.jsonPrimitive.content } ?: state.virtualAccessCards,
        ))
        return true
    }
}
