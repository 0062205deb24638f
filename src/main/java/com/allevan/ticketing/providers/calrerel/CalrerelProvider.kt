package com.allevan.ticketing.providers.calrerel

import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.ProviderInfo
import http.HttpException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.localstorage.ProjectLocalStorage
import app.localstorage.UserPropertyKey
import localstorage.wrapContext
import serialization.SerializableFormat
import providers.BaseProvider
import providers.ProviderException
import stores.wrapAsQueue
import app.ticketing.CalrerelMemberRepository

internal class CalrerelProvider(
    private val api: CalrerelMemberRepository,
    private val storage: ProjectLocalStorage,
) : BaseProvider<CalrerelProvider.Data>() {

    /**
     * Must be assigned before fetch runs, or reading data throws.
     */
    override lateinit var data: Data

    @Serializable
    data class Data(val apiUrl: String) : SerializableFormat<Data> {
        override fun serializer2(): KSerializer<Data> = serializer()
    }

    override suspend fun fetch(): List<Ticket> {
        try {
            val tickets = api.fetchTickets(data.apiUrl)
            // Only a successful fetch replaces the cache, so cachedTickets keeps the last good
            // list when a call fails.
            storage.store.wrapAsQueue().tickets.set(tickets)

            return tickets
        } catch (e: Throwable) {
            // Only an HTTP 401 maps to Unauthorized; every other failure becomes a plain
            // ProviderException.
            if (e is HttpException && e.code == 401) {
                throw ProviderException.Unauthorized(e)
            }

            throw ProviderException(e)
        }
    }

    override fun cachedTickets(): List<Ticket> = storage.store.wrapAsQueue().tickets.get()

    override fun logout() {
        storage.store.wrapAsQueue().loginState().set(null)
        storage.store.wrapAsQueue().token.set(null)

        storage.store.wrapContext().setUserProperty(UserPropertyKey.CALREREL, null)
        // Stores an empty list rather than null, so cachedTickets returns an empty list after
        // logout.
        storage.store.wrapAsQueue().tickets.set(emptyList())
    }

    companion object {
        val providerKey = ProviderInfo.Key()
    }
}
