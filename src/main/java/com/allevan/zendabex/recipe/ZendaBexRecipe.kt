package com.allevan.zendabex.recipe

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

/**
 * Passes every argument unchanged to ConfigurationHolder, typed to ZendaBexConfiguration, and
 * adds no behavior of its own.
 */
class ZendaBexRecipe(
    projectLocalStorage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<ZendaBexConfiguration>,
    key: String,
) : ConfigurationHolder<ZendaBexConfiguration>(
    projectLocalStorage,
    scope,
    serializer,
    key
)
