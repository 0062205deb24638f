package com.allevan.lorroren.interests.recipe

import app.concurrent.CoroutineScopeRef
import app.content.recipe.ConfigurationHolder
import kotlinx.serialization.KSerializer
import app.localstorage.ProjectLocalStorage

/**
 * Adds no behaviour to ConfigurationHolder; it only fixes the held type to InterestsConfiguration.
 */
class InterestsConfigurationStore(
    storage: ProjectLocalStorage,
    scope: CoroutineScopeRef,
    serializer: KSerializer<InterestsConfiguration>,
    key: String,
) : ConfigurationHolder<InterestsConfiguration>(storage, scope, serializer, key)
