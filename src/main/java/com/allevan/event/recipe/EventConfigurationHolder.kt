package com.allevan.event.recipe

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

/**
 * Holds the event recipe's configuration, saved in local storage under [key] ("event_config").
 */
class EventConfigurationHolder(
    localStorage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<EventConfiguration>,
    key: String
) : ConfigurationHolder<EventConfiguration>(localStorage, scope, serializer, key)
