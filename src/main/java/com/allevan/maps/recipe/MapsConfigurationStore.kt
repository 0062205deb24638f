package com.allevan.maps.recipe

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import serialization.SerializableFormat

/**
 * The maps recipe's configuration: the venue's locations by id.
 */
@Serializable
data class MapsConfiguration(
    val locations: Map<String, JsonObject>? = null,
) : SerializableFormat<MapsConfiguration> {
    override fun serializer2(): KSerializer<MapsConfiguration> = serializer()
}

/**
 * Keeps the maps configuration in local storage.
 */
class MapsConfigurationStore(
    localStorage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<MapsConfiguration>,
    key: String,
) : ConfigurationHolder<MapsConfiguration>(localStorage, scope, serializer, key)
