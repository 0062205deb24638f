package com.allevan.core.recipe

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

/**
 * Holds the Core recipe's configuration, saved in local storage under [key] ("core_config").
 */
class CoreConfigurationHolder(
    localStorage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<CoreConfiguration>,
    key: String
) : ConfigurationHolder<CoreConfiguration>(localStorage, scope, serializer, key), RecipeConfigProvider
