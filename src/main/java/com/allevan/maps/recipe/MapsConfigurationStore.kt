package com.allevan.maps.recipe

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import serialization.SerializableFormat

/**
 * The maps recipe's configuration: the venue's locations by id.
 */
@Serializable
data class MapsConfiguration(
    val locations: Map<String, Location>? = null,
) : SerializableFormat<MapsConfiguration> {
    override fun serializer2(): KSerializer<MapsConfiguration> = serializer()

    /**
     * A location as the recipe gives it; the texts are localization keys.
     */
    @Serializable
    data class Location(
        val name: String,
        val subtitle: String? = null,
        val address: String? = null,
        val images: List<String>? = null,
        val description: String? = null,
        val bottomWidgetCollection: WidgetCollectionConfiguration.Instance? = null,
        val tags: List<String>? = null,
        val order: Int? = null,
    )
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
