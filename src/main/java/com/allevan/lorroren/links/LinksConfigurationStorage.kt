package com.allevan.lorroren.links

import app.content.recipe.ConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import app.localstorage.ProjectLocalStorage
import kotlinx.serialization.KSerializer

/**
 * The storage that holds the [LinksConfiguration].
 */
class LinksConfigurationStorage(
    projectLocalStorage: ProjectLocalStorage,
    coroutineScope: CoroutineScope,
    serializer: KSerializer<LinksConfiguration>,
    key: String,
) : ConfigurationHolder<LinksConfiguration>(
    localStorage = projectLocalStorage,
    scope = coroutineScope,
    serializer = serializer,
    key = key,
)
