/*
 * A typed ConfigurationHolder for the interests configuration that passes every constructor
 * argument unchanged to the base class; InterestsReducer reads its config value.
 */
package com.allevan.lorroren.interests.recipe

import kotlinx.coroutines.CoroutineScope
import app.content.recipe.ConfigurationHolder
import kotlinx.serialization.KSerializer
import app.localstorage.ProjectLocalStorage

class InterestsConfigurationStore(
    storage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<InterestsConfiguration>,
    key: String,
) : ConfigurationHolder<InterestsConfiguration>(storage, scope, serializer, key)
