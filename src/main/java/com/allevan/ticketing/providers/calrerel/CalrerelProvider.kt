/*
 * Fetches Calrerel tickets through the member repository, stores a copy in project local storage
 * and serves that copy as the cached list. Failures become ProviderException types, and logout
 * clears credentials and tickets.
 */
package com.allevan.ticketing.providers.calrerel

import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.ProviderInfo
import retrofit2.HttpException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.localstorage.ProjectLocalStorage
import app.localstorage.UserPropertyKey
import app.localstorage.toScope
import serialization.SerializableFormat
import providers.BaseProvider
import providers.ProviderException
import app.ticketing.calrerelStorage
import app.ticketing.CalrerelMemberRepository

internal class CalrerelProvider(
    private val api: CalrerelMemberRepository,
    private val storage: ProjectLocalStorage,
) : BaseProvider<CalrerelProvider.Data>() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before fetch.
     */
    override lateinit var data: Data

    @Serializable
    data class Data(val apiUrl: String) : SerializableFormat<Data> {
        override fun serializer2(): KSerializer<Data> = serializer()
    }

    override suspend fun fetch(): List<Ticket> {
        try {
            val tickets = api.fetchTickets(data.apiUrl)
            storage.calrerelStorage().tickets.set(tickets)

            return tickets
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A 401 maps to Unauthorized; anything else, say a 500 or a parse error, becomes a
            // plain ProviderException.
            if (e is HttpException && e.code() == 401) {
                throw ProviderException.Unauthorized(e)
            }

            throw ProviderException(e)
        }
    }

    override fun cachedTickets(): List<Ticket> = storage.calrerelStorage().tickets.get()

    override fun logout() {
        storage.calrerelStorage().key.set(null)
        storage.calrerelStorage().token.set(null)

        // Removes the CALREREL name from the stored email value with minus and writes the result
        // back.
        storage.projectKeys.toScope().email.let { it.set(it.get() - UserPropertyKey.CALREREL.name) }
        storage.calrerelStorage().tickets.set(emptyList())
    }

    companion object {
        val providerKey = ProviderInfo.Key("Ticketing.Calrerel")
    }
}
