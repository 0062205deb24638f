package com.allevan.lorroren.links

import app.content.recipe.ConfigurationHolder
import app.concurrent.CoroutineScopeRef
import app.localstorage.ProjectLocalStorage
import kotlinx.serialization.KSerializer

/**
 * The storage that holds the [LinksConfiguration].
 */
internal class LinksConfigurationStorage(
    projectLocalStorage: ProjectLocalStorage,
    coroutineScope: CoroutineScopeRef,
    serializer: KSerializer<LinksConfiguration>,
    key: String,
) : ConfigurationHolder<LinksConfiguration>(
    projectLocalStorage = projectLocalStorage,
    coroutineScope = coroutineScope,
    serializer = serializer,
    key = key,
)
