package com.allevan.core.services.manager

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

/**
 * Adds no behaviour. It fixes the generic holder to ServicesConfiguration so it has its own type.
 */
class ServicesConfigurationHolder(
        localStorage: ProjectLocalStorage,
        scope: CoroutineScope,
        serializer: KSerializer<ServicesConfiguration>,
        key: String
) : ConfigurationHolder<ServicesConfiguration>(localStorage, scope, serializer, key)
