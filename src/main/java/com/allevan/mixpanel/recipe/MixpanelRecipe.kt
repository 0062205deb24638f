/*
 * A ConfigurationHolder for MixpanelConfiguration that forwards its four arguments unchanged;
 * MixpanelAssembly binds one instance with key "mixpanel" and the single-thread scope.
 */
package com.allevan.mixpanel.recipe

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

class MixpanelRecipe(
    projectLocalStorage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<MixpanelConfiguration>,
    key: String,
) : ConfigurationHolder<MixpanelConfiguration>(
    projectLocalStorage,
    scope,
    serializer,
    key
)
