/*
 * Exposes the IP-location configuration through ConfigurationHolder, bound to the given local
 * storage, coroutine scope, serializer and storage key, and adds no behaviour of its own.
 */
package com.allevan.core.services.iplocation

import app.content.recipe.ConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import app.localstorage.ProjectLocalStorage

class IPLocationRemoteClient internal constructor(
    localStorage: ProjectLocalStorage,
    scopeRef: CoroutineScope,
    serializer: KSerializer<IPLocationConfiguration>,
    key: String,
) : ConfigurationHolder<IPLocationConfiguration>(
    localStorage = localStorage,
    scope = scopeRef,
    serializer = serializer,
    key = key,
)
