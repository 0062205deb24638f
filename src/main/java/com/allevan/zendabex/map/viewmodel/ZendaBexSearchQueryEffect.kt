package com.allevan.zendabex.map.viewmodel

import app.analytics2.LocationsCallback
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.maps2.RouteProvider

/**
 * Starts a search for the query and keeps the producer open until it is closed.
 */
internal class ZendaBexSearchQueryEffect(private val store: RouteProvider, private val action: ZendaBexAction) {
    suspend operator fun invoke(scope: ProducerScope<*>) {
        // Any action other than OnSearchQueryChanged makes this cast throw.
        val query = (action as ZendaBexAction.OnSearchQueryChanged).query
        store.search(query, LocationsCallback(scope))
        // Keeps the scope open for callback results until it is closed.
        scope.awaitClose()
    }
}
