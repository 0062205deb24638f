/*
 * Gives the ConfigurationHolder for WidgetCollectionConfiguration a class of its own; it adds no
 * members and passes every constructor argument through unchanged.
 */
package com.allevan.lorroren.widgets

import kotlinx.coroutines.CoroutineScope
import app.content.recipe.ConfigurationHolder
import kotlinx.serialization.KSerializer
import app.localstorage.ProjectLocalStorage

/**
 * WidgetsAssembly binds this class as a singleton and casts to it to read config.value.
 */
class WidgetCollectionConfigurationStore(
    projectLocalStorage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<WidgetCollectionConfiguration>,
    key: String
) : ConfigurationHolder<WidgetCollectionConfiguration>(
    projectLocalStorage,
    scope,
    serializer,
    key,
)
